/*
 * Shows the jobs that match the title and category passed in by SearchActivity. onCreate reads the
 * two extras, sets up a vertical RecyclerView, posts one JSON request to the search URL from
 * string resources, and then shows a spinner dialog while it waits. Volley handles the reply on
 * the main thread. A false "success" closes the screen with the server's message, a reply without
 * a boolean "success" re-queues the same request after a delay, and a successful reply fills a
 * list and sets the adapter. Each outcome except a retry dismisses the dialog.
 */
package com.fenravio.fenravio.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenravio.fenravio.Adapter.JobListAdapter;
import com.fenravio.fenravio.Model.JobsListModel;
import com.fenravio.fenravio.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchedJobListActivity extends AppCompatActivity {

    ActionBar actionBar;
    Context context;
    String jobtitle, jobCategory;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager manager;
    List<JobsListModel> jobsListModels;
    JobListAdapter jobListAdapter;
    RequestQueue requestQueue;
    JsonObjectRequest jsonObjectRequest;
    String jobSearchUrl;
    ProgressDialog progressDialog;
    /**
     * Grows by 1000 ms before each retry and is never reset, so the first retry waits 2000 ms and
     * the second waits 3000 ms.
     */
    int retryDelay = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searched_job_list);

        actionBar = getSupportActionBar();
        actionBar.setSubtitle("Searched Jobs");
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Both extras must be read before getSearchedJobs runs, because the request body is built
        // from them at that moment.
        jobCategory = getIntent().getStringExtra("jobCategory");
        jobtitle = getIntent().getStringExtra("jobTitle");
        context = this;

        recyclerView = findViewById(R.id.recyclerViewSearchedJobs);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        requestQueue = Volley.newRequestQueue(this);
        jobSearchUrl = getResources().getString(R.string.url_job_search);
        // This returns at once with an empty list. Its items are added later in the response
        // callback, which is also the only place the adapter is set.
        jobsListModels = getSearchedJobs();

        // The dialog is shown after the request is queued. Volley delivers responses on the main
        // thread, which cannot run them until onCreate returns, so the dialog exists before any
        // callback dismisses it.
        progressDialog =  new ProgressDialog(SearchedJobListActivity.this, R.style.MyTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The later call wins, so the dialog can be dismissed with back. Cancelling the dialog
        // does not cancel the request.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public List<JobsListModel> getSearchedJobs(){
        // This list is both returned and filled by the success callback, so the returned reference
        // and the adapter's data are the same object.
        List<JobsListModel> list = new ArrayList<>();
        final String req;
        JSONObject  jsonBody = new JSONObject();
        // A null extra makes put remove the key, so that field is then left out of the body.
        try {
            jsonBody.put("category", jobCategory);
            jsonBody.put("job-title", jobtitle);
        } catch (Exception e) {
        }
        // The body is serialized once into a final string, so getBody can send it unchanged on
        // every retry.
        req = jsonBody.toString();
        jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, jobSearchUrl,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        jobsListModels = new ArrayList<>();
                        System.out.println(response.toString());
                        try{
                            // getBoolean throws when "success" is missing or not a boolean. That
                            // sends control to the retry branch rather than to the parsing below.
                            Boolean result = response.getBoolean("success");
                            System.out.println(result);
                            if (!result) {
                                progressDialog.dismiss();
                                // A false result dismisses the dialog, leaves the screen and shows
                                // the server's "result" string as the message.
                                onBackPressed();
                                Toast.makeText(SearchedJobListActivity.this, response.getString("result"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        catch(Exception e){
                            // This queues the same request object again, with the same body, after
                            // a growing delay (2000 ms, then 3000 and so on) while the screen is
                            // open, until a reply carries a boolean "success".
                            retryDelay = retryDelay + 1000;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // isFinishing keeps a delayed retry from being queued after
                                    // the user has left the screen.
                                    if (!isFinishing()) {
                                        requestQueue.add(jsonObjectRequest);
                                    }
                                }
                            }, retryDelay);
                            return;
                        }
                        try {
                            // On success, "result" must be an array of objects with id, job_title
                            // and vacancy_end_date. The third model field is always "". A missing
                            // field stops the loop before the adapter is set, and the dialog is
                            // dismissed.
                            JSONArray array = response.getJSONArray("result");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                list.add(new JobsListModel(obj.getString("id"), obj.getString("job_title"),
                                        "", obj.getString("vacancy_end_date")));
                            }
                            jobListAdapter = new JobListAdapter(context, list, false);
                            recyclerView.setAdapter(jobListAdapter);
                            progressDialog.dismiss();
                        }
                        catch (Exception e){
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors land here and are not retried, unlike a reply that lacks
                // a boolean "success".
                progressDialog.dismiss();
                Toast.makeText(SearchedJobListActivity.this, "Internal Server Error!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    // The prepared string is sent as UTF-8 bytes. For example, title "driver" with
                    // an empty category gives a body like {"category":"","job-title":"driver"}.
                    return req == null ? null : req.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", req, "utf-8");
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Each attempt, retries included, calls this again and sends the header under the
                // name "token".
                params.put("token", "YOUR_API_TOKEN");
                return params;
            }
        };
        // The request is queued here once, and the retry branch re-adds this same object to the
        // queue.
        requestQueue.add(jsonObjectRequest);
        return  list;
    }
}
