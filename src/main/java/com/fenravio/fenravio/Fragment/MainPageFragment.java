/*
 * Shows hot jobs on the main page, first from the local database cache and then from the network.
 * Two background threads call the request classes in a loop, sleeping longer on each pass, until
 * hot jobs or categories come back non-empty; each thread then messages its handler. The handlers
 * run on the main thread. The hot-jobs handler swaps in a new JobListAdapter, and both handlers
 * replace the matching database tables with the fresh lists. The poll flags are shared by the
 * threads, the handlers and onDestroy, which clears them to stop polling.
 */
package com.fenravio.fenravio.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenravio.fenravio.Adapter.JobListAdapter;
import com.fenravio.fenravio.Model.JobsListModel;
import com.fenravio.fenravio.R;
import com.fenravio.fenravio.RequestResponse.CategoryRequestResponse;
import com.fenravio.fenravio.RequestResponse.HotJobsRequestResponse;
import com.fenravio.fenravio.SQLite.DBHelper;
import com.fenravio.fenravio.Utils.ConnectionManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainPageFragment extends Fragment {
    ImageView imageButton;
    RecyclerView.LayoutManager manager;
    RecyclerView recyclerView;
    JobListAdapter jobListAdapter;

    List<JobsListModel> jobsListModels;
    HotJobsRequestResponse hotJobsRequestResponse;

    /**
     * Created with no looper argument while onCreateView runs, so it binds to the main thread's
     * looper and handleMessage runs on the UI thread.
     */
    Handler handlerHotJobs;

    Thread hotJobThread;

    /**
     * The thread clears it on success, and so do its handler and onDestroy; whichever does, the
     * loop ends at its next check.
     */
    boolean pollHotJobs = true;
    boolean pollCategories = true;

    List<String> categoryList;
    CategoryRequestResponse categoryRequestResponse;
    Thread categoryThread;
    Handler categoryHandler;

    DBHelper dbHelper;
    ConnectionManager connectionManager;

    /**
     * These are the delays in milliseconds, raised before each sleep. After three unsuccessful
     * hot-job passes, the thread has slept 2000 + 3000 + 4000 = 9000 ms.
     */
    int hotJobsDelay = 1000;
    int categoryDelay = 1000;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        final View view = inflater.inflate(R.layout.fragment_main_page, container, false);
        imageButton = view.findViewById(R.id.imageHotJobs);

        dbHelper = new DBHelper(getContext());
        connectionManager = new ConnectionManager(getContext());

        // Polls the server for categories until a non-empty list arrives
        categoryThread = new Thread() {
            @Override
            public void run() {
                System.out.println("Threading start");
                // The delay grows by one second on each pass: 2000 ms first, then 3000 and so on.
                while (pollCategories) {
                    try {
                        categoryDelay = categoryDelay + 1000;
                        categoryList = categoryRequestResponse.getCategory();
                        System.out.println("Threading");
                        TimeUnit.MILLISECONDS.sleep(categoryDelay);
                    } catch (Exception e) {

                    }
                    // The check also runs after a failed fetch or an interrupted sleep.
                    // categoryList then still holds its last value, which at first is the list
                    // cached in the database, so a non-empty cache alone can end the poll.
                    if (categoryList.size() > 0) {
                        pollCategories = false;
                        categoryHandler.sendEmptyMessage(0);
                        // Interrupting itself only sets the thread's interrupt flag; the loop ends
                        // because pollCategories is now false.
                        interrupt();
                    }


                }
            }
        };

        // Polls the server for hot jobs with a growing delay until a non-empty list arrives
        hotJobThread = new Thread() {
            @Override
            public void run() {
                while (pollHotJobs) {
                    try {
                        // Each pass adds 1000 ms before sleeping. With hotJobsDelay at 1000, the
                        // first wait is 2000 ms.
                        hotJobsDelay = hotJobsDelay + 1000;
                        jobsListModels = hotJobsRequestResponse.getHotJobs();
                        TimeUnit.MILLISECONDS.sleep(hotJobsDelay);
                    } catch (Exception e) {

                    }
                    // As with categories, a failed fetch leaves the previous list in place, so
                    // this test can pass on the cached hot jobs.
                    if (jobsListModels.size() > 0) {
                        pollHotJobs = false;
                        handlerHotJobs.sendEmptyMessage(0);
                        interrupt();
                    }
                }
            }
        };

        recyclerView = view.findViewById(R.id.recyclerViewHotJobsMainFragment);

        manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        hotJobsRequestResponse = new HotJobsRequestResponse(getContext());
        categoryRequestResponse = new CategoryRequestResponse(getContext());

        // The cached rows are read before the adapter is built, so the list shows content right
        // away, even offline.
        jobsListModels = dbHelper.getAllHotJobs();
        categoryList = dbHelper.getCategory();

        // Jobs opened from this page get myJobs false in their detail intent.
        jobListAdapter = new JobListAdapter(view.getContext(), jobsListModels, false);
        recyclerView.setAdapter(jobListAdapter);

        handlerHotJobs = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pollHotJobs = false;
                // The old row views are cleared before the new adapter, built over the freshly
                // fetched list, takes over.
                recyclerView.removeAllViews();
                jobListAdapter = new JobListAdapter(view.getContext(), jobsListModels, false);
                recyclerView.setAdapter(jobListAdapter);
                // Reset runs before add, so the table holds only the latest fetch, and the next
                // page load reads it as its cache.
                dbHelper.resetHotJobs();
                dbHelper.addHotJobs(jobsListModels);
            }
        };

        categoryHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pollCategories = false;
                System.out.println("Threading Stopped");
                // Categories follow the same reset-then-add order; this page does not display
                // them, it only refreshes the cache.
                dbHelper.resetCategory();
                dbHelper.addCategory(categoryList);
            }
        };

        // When offline, no polling starts and only the cached rows are shown. The threads
        // start after both handlers exist, as they may message them at once.
        if (connectionManager.isNetworkConnected()) {
            hotJobThread.start();
            categoryThread.start();
        } else {
            Toast.makeText(getContext(), "Check Internet Connection!", Toast.LENGTH_SHORT).show();
        }

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                // A fresh instance reruns onCreateView, which reloads the cache and restarts
                // polling; addToBackStack lets Back return to the previous page.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new MainPageFragment()).addToBackStack(null).commit();

            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the page ends both polls, waking the threads from their sleep.
        pollHotJobs = false;
        pollCategories = false;
        // Interrupting a thread that never started, as when the page opened offline, has no
        // effect.
        hotJobThread.interrupt();
        categoryThread.interrupt();
    }
}
