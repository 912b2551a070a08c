/*
 * Lists one category's jobs. onCreate takes the category id and name from the "id" and "cat"
 * extras of the starting intent, shows the name as the subtitle, opens a cancelable spinner and
 * calls getCategoryJobs. That method posts {"category_id": id} to the category jobs URL. Each
 * "result" entry becomes a JobsListModel, and the full list goes to a JobListAdapter. Either
 * callback closes the spinner, and an error also toasts.
 */
package com.fenravio.fenravio.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenravio.fenravio.Adapter.JobListAdapter;
import com.fenravio.fenravio.Model.JobsListModel;
import com.fenravio.fenravio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the jobs of the category named by the "id" and "cat" extras.
 */
public class JobListUnderCategoryActivity extends AppCompatActivity {
    String categoryId, categoryName;
    RecyclerView recyclerView;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list_under_category);
        // getStringExtra gives null for an absent extra. A null name leaves the subtitle empty,
        // and JSONObject.put drops a null id, so the request body becomes {}.
        categoryId = getIntent().getStringExtra("id");
        categoryName = getIntent().getStringExtra("cat");
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle(categoryName);

        // Created before getCategoryJobs runs, since that method adds its request to this queue.
        requestQueue = Volley.newRequestQueue(this);
        recyclerView = findViewById(R.id.recyclerViewCategoryJobs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        progressDialog = new ProgressDialog(JobListUnderCategoryActivity.this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.show();
        getCategoryJobs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the category id and fills the list with that category's jobs.
     */
    public void getCategoryJobs() {
        JSONObject jsonBody = new JSONObject();
        try {
            // The catch exists only for put's checked JSONException, which a string value under a
            // literal key does not raise.
            jsonBody.put("category_id", categoryId);
        } catch (Exception e) {
        }
        String url = getResources().getString(R.string.url_category_jobs);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<JobsListModel> jobsListModels = new ArrayList<>();
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The fourth argument fills postDate from "vacancy_end_date", so on this
                        // screen getPostDate returns the deadline; the hot jobs request stores
                        // "created_at" in the same slot.
                        jobsListModels.add(new JobsListModel(jsonObject.getString("id"),
                                jsonObject.getString("job_title"),
                                jsonObject.getString("company_name"),
                                jsonObject.getString("vacancy_end_date")));
                    }
                    // Reached only when every entry parsed. A missing key in any entry jumps to
                    // the catch, and no adapter is set.
                    recyclerView.setAdapter(new JobListAdapter(JobListUnderCategoryActivity.this, jobsListModels, false));
                } catch (Exception ex) {
                    System.out.println("Exception " + ex.toString());
                }
                // Outside the try, so a bad reply still closes the spinner.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(JobListUnderCategoryActivity.this, "Internal Server Error!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", "YOUR_API_TOKEN");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
}
