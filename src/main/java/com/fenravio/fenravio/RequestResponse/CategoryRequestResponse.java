/*
 * Fetches category titles for anything that holds a Context. The constructor creates a Volley
 * queue. getCategory posts an empty JSON object to the category URL and returns an empty list at
 * once, and the main thread fills that list when the reply arrives. A caller reading the list
 * right away sees zero items. Errors are only printed to standard output and leave the list as it
 * was.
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
import com.fenravio.fenravio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts to the job category URL. The titles of the "result" array are added to the returned list
 * when the reply is delivered.
 */
public class CategoryRequestResponse {
    Context context;
    String url;
    RequestQueue requestQueue;

    public CategoryRequestResponse(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    public List<String> getCategory() {
        // final so the anonymous listener adds to the very list the method returns.
        final List<String> categoryList = new ArrayList<>();
        url = context.getResources().getString(R.string.url_job_category);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // If entry i has no "title", the loop stops there and earlier titles are
                        // kept; a failure at index 2 leaves a list of two.
                        categoryList.add(jsonArray.getJSONObject(i).getString("title"));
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
        // Each call returns its own list and sends its own request.
        return categoryList;
    }
}
