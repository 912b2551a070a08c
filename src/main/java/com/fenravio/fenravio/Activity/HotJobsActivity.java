/*
 * Shows a list of hot jobs, first from the local database cache and then refreshed by network
 * polling. Two background threads each call a request object repeatedly, sleeping a little longer
 * each round, until it returns a non-empty list. Each thread stores that list in a shared field
 * and messages a handler. The handlers run on the main thread: the jobs handler swaps in a new
 * adapter, and both handlers replace their cached rows in the database. onDestroy clears the poll
 * flags and interrupts both threads, and the home button acts as back.
 */
package com.fenravio.fenravio.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.fenravio.fenravio.Adapter.JobListAdapter;
import com.fenravio.fenravio.Model.JobsListModel;
import com.fenravio.fenravio.R;
import com.fenravio.fenravio.RequestResponse.CategoryRequestResponse;
import com.fenravio.fenravio.RequestResponse.HotJobsRequestResponse;
import com.fenravio.fenravio.SQLite.DBHelper;
import com.fenravio.fenravio.Utils.ConnectionManager;

import java.util.List;

public class HotJobsActivity extends AppCompatActivity {


    RecyclerView recyclerView;
    AlertDialog dialog;
    RecyclerView.LayoutManager manager;
    AlertDialog.Builder login;
    SharedPreferences preference;
    SharedPreferences.Editor editor;
    Thread hotJobThread;
    /**
     * Loop flags read by the worker threads; the threads, the handlers and onDestroy clear them to
     * stop polling.
     */
    boolean pollHotJobs = true;
    boolean pollCategories = true;
    Context context;
    DBHelper dbHelper;
    HotJobsRequestResponse hotJobsRequestResponse;
    CategoryRequestResponse categoryRequestResponse;
    /**
     * Starting delays in milliseconds; each round adds 1000 before sleeping, so the first sleep is
     * 2000, then 3000, 4000 and so on.
     */
    int hotJobsDelay = 1000;
    int categoryDelay = 1000;
    Handler handlerHotJobs, categoryHandler;
    JobListAdapter jobListAdapter;
    ActionBar actionBar;
    ConnectionManager connectionManager;
    /**
     * Written by hotJobThread and read by handlerHotJobs; it holds the cached rows until a fetch
     * replaces it.
     */
    List<JobsListModel> jobsListModels;
    Thread categoryThread;
    List<String> categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_jobs);
        context = this;
        dbHelper = new DBHelper(this);
        actionBar = getSupportActionBar();
        actionBar.setSubtitle("Hot jobs");
        actionBar.setDisplayHomeAsUpEnabled(true);
        connectionManager = new ConnectionManager(this);

        // Polls for categories with a growing delay until a non-empty list arrives
        categoryThread = new Thread() {
            @Override
            public void run() {
                System.out.println("Threading start");
                while (pollCategories) {
                    try {
                        categoryDelay = categoryDelay + 1000;
                        // categoryRequestResponse is assigned later in onCreate, before start() is
                        // called, so it is set by the time this runs.
                        categoryList = categoryRequestResponse.getCategory();
                        System.out.println("Threading");
                        sleep(categoryDelay);
                    } catch (Exception e) {
                    }
                    if (categoryList.size() > 0) {
                        pollCategories = false;
                        categoryHandler.sendEmptyMessage(0);
                        // Interrupting itself sets the thread's interrupt flag; with
                        // pollCategories false the loop ends on its next check.
                        interrupt();
                    }

                }
            }
        };

        // Polls for hot jobs with a growing delay until a non-empty list arrives
        hotJobThread = new Thread() {
            @Override
            public void run() {
                while (pollHotJobs) {
                    try {
                        hotJobsDelay = hotJobsDelay + 1000;
                        jobsListModels = hotJobsRequestResponse.getHotJobs();
                        sleep(hotJobsDelay);
                    } catch (Exception e) {
                    }
                    // A non-empty result is the only way out of the loop besides onDestroy
                    // clearing the flag; an empty list keeps polling with a longer sleep.
                    if (jobsListModels.size() > 0) {
                        pollHotJobs = false;
                        handlerHotJobs.sendEmptyMessage(0);
                        interrupt();
                    }

                }
            }
        };

        recyclerView = findViewById(R.id.recyclerViewHotJobsMainFragment);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        hotJobsRequestResponse = new HotJobsRequestResponse(this);
        categoryRequestResponse = new CategoryRequestResponse(this);

        // The cached rows fill the list at once, so the screen has content before any fetch and
        // when offline.
        jobsListModels = dbHelper.getAllHotJobs();
        categoryList = dbHelper.getCategory();
        jobListAdapter = new JobListAdapter(this, jobsListModels, false);
        recyclerView.setAdapter(jobListAdapter);

        // This handler is created on the main thread, so its messages are handled there, where the
        // RecyclerView can be changed.
        handlerHotJobs = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pollHotJobs = false;
                recyclerView.removeAllViews();
                // A new adapter is built around the fetched list rather than reusing the old one.
                jobListAdapter = new JobListAdapter(context, jobsListModels, false);

                recyclerView.setAdapter(jobListAdapter);
                // Clearing before adding leaves the cache holding only the latest fetch.
                dbHelper.resetHotJobs();
                dbHelper.addHotJobs(jobsListModels);
            }
        };

        categoryHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pollCategories = false;
                System.out.println("Threading Stopped");
                dbHelper.resetCategory();
                dbHelper.addCategory(categoryList);
            }
        };

        // Polling runs only when a network is reported. Otherwise the screen shows only the cached
        // data. The threads start after both handlers exist, as they may message them at once.
        if (connectionManager.isNetworkConnected()) {
            hotJobThread.start();
            categoryThread.start();
        } else {
            Toast.makeText(this, "Check Internet Connection!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen ends both polls, waking the threads from their sleep.
        pollHotJobs = false;
        pollCategories = false;
        hotJobThread.interrupt();
        categoryThread.interrupt();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate behaves like the back button.
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
