/*
 * Fetches hot jobs the same way. The constructor creates a Volley queue, and getHotJobs posts an
 * empty JSON object to the hot jobs URL and returns an empty list right away. When the reply
 * reaches the main thread, each "result" entry is added to that list as a JobsListModel, so
 * callers must read it after delivery. Errors are printed and leave the list unchanged.
 */
package com.fenravio.fenravio.RequestResponse;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenravio.fenravio.Model.JobsListModel;
import com.fenravio.fenravio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts to the hot jobs URL. The jobs of the "result" array are added to the returned list when
 * the reply is delivered.
 */
public class HotJobsRequestResponse {
    Context context;
    String url;
    RequestQueue requestQueue;

    public HotJobsRequestResponse(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    public List<JobsListModel> getHotJobs() {
        // final so the listener can fill the list that is returned.
        final List<JobsListModel> jobsListModels = new ArrayList<>();
        url = context.getResources().getString(R.string.url_hot_jobs);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    // Entries are added one by one, so a missing key in entry 3 keeps entries 0 to
                    // 2 and drops the rest.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The date slot gets "created_at" here, not the vacancy end date used in
                        // the category list, so for hot jobs getPostDate gives the posting time.
                        jobsListModels.add(new JobsListModel(jsonObject.getString("id"),
                                jsonObject.getString("job_title"),
                                jsonObject.getString("company_name"),
                                jsonObject.getString("created_at")));
                    }
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("response error " + error.toString());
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
        // Returned while the request is still queued, so its size is 0 at this point.
        return jobsListModels;
    }
}
