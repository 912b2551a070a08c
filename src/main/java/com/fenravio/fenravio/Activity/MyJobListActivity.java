/*
 * Lists the jobs linked to the signed-in user. onCreate shows a spinner and calls getMyJobs, which
 * posts the stored userId to the url_my_jobs address and turns each entry of the response's result
 * array into a JobsListModel row for a JobListAdapter. A failed request schedules getMyJobs again
 * on the main-thread handler, waiting 1000 ms longer after each failure, until the activity is
 * finishing. retryDelay is shared by all attempts and is never reset, so the wait keeps growing
 * for as long as the screen stays open.
 */
package com.fenravio.fenravio.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenravio.fenravio.Adapter.JobListAdapter;
import com.fenravio.fenravio.Model.CategoryModel;
import com.fenravio.fenravio.Model.JobsListModel;
import com.fenravio.fenravio.R;
import com.fenravio.fenravio.RequestResponse.CategoryRequestResponse;
import com.fenravio.fenravio.SQLite.DBHelper;
import com.fenravio.fenravio.Utils.ConnectionManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyJobListActivity extends AppCompatActivity {
    RecyclerView.LayoutManager manager;
    RecyclerView recyclerView;
    RequestQueue requestQueue;
    String url;
    Handler handler;
    boolean check = true;
    /**
     * Base delay in milliseconds; each failure adds 1000 before waiting, so the first retry waits
     * 2000 ms.
     */
    int retryDelay = 1000;
    JobListAdapter jobListAdapter;
    Context context;
    DBHelper dbHelper;
    List<CategoryModel> categoryModel;
    ActionBar actionBar;
    Thread categoryThread;
    CategoryRequestResponse categoryRequestResponse;
    ProgressDialog progressDialog;
    ConnectionManager connectionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_job_list);
        context = this;
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("My Jobs");

        dbHelper = new DBHelper(this);
        requestQueue = Volley.newRequestQueue(this);
        // Created on the main thread, so the retry runnables run there and can call getMyJobs and
        // touch views.
        handler = new Handler();
        recyclerView = findViewById(R.id.list_categoriesB);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        // The spinner shows from onCreate until the first successful response; retries do not show
        // it again.
        progressDialog = new ProgressDialog(MyJobListActivity.this, R.style.MyTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The later setCancelable(true) overrides the false above, so Back can dismiss the
        // spinner.
        progressDialog.setCancelable(true);
        progressDialog.show();
        //calling method for my jobs
        getMyJobs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Volley queue so no more requests from this screen are processed.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button behaves like Back.
                super.onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * This method retrieves user related jobs.
     */
    public void getMyJobs() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty when nobody has logged in; the empty id is still sent.
        String userId = preference.getString("userId", "");
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("user_id", userId);

        } catch (Exception e) {
        }
        final String req = jsonBody.toString();
        // A new list on every call, so a retry starts from an empty list rather than adding to an
        // earlier attempt.
        final List<JobsListModel> jobsListModels = new ArrayList<>();
        url = getResources().getString(R.string.url_my_jobs);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response.toString());

                try {
                    // A missing result array throws, and the catch dismisses the spinner, leaving
                    // the list empty.
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        jobsListModels.add(new JobsListModel(jsonObject.getString("id")
                                , jsonObject.getString("job_title")
                                , jsonObject.getString("job_type")
                                , jsonObject.getString("created_at")));
                        // The adapter is rebuilt and reattached after each row; an empty array
                        // never sets an adapter, so the list stays blank.
                        jobListAdapter = new JobListAdapter(MyJobListActivity.this, jobsListModels, true);
                        recyclerView.setAdapter(jobListAdapter);

                    }
                    // The spinner closes only after all rows are added.
                    progressDialog.dismiss();

                } catch (Exception ex) {
                    System.out.println("Exception " + ex.toString());
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // retry after a growing delay (2000 ms, then 3000 and so on) while the screen is open
                retryDelay = retryDelay + 1000;
                // The retry is posted to the main handler; isFinishing stops it once the activity
                // is closing, so a closed screen stops retrying.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            getMyJobs();
                        }
                    }
                }, retryDelay);
                System.out.println("Volley Error " + error.toString());

            }
        }) {
            @Override
            public byte[] getBody() {
                byte[] body = null;
                try {
                    if (req != null) {
                        // The JSON body is sent as UTF-8 bytes; an encoding failure is logged by
                        // VolleyLog and a null body is returned.
                        body = req.getBytes("utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", req, "utf-8");
                }
                return body;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                // Each request carries a token header with the value set here.
                header.put("token", "YOUR_API_TOKEN");
                return header;

            }
        };
        // Enqueuing starts the request; getMyJobs returns before any result arrives.
        requestQueue.add(jsonObjectRequest);
    }
}
