/*
 * Builds the job category list. onCreate prepares a vertical list and a Volley queue, shows a
 * cancelable spinner and calls getCategories, which posts an empty JSON object to the category
 * URL. The reply arrives on the main thread, where each entry of its "result" array becomes a
 * CategoryModel and the whole list is handed to a CatogeryAdapter at once. Either callback closes
 * the spinner, and a failed request also shows an error toast.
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
import com.fenravio.fenravio.Adapter.CatogeryAdapter;
import com.fenravio.fenravio.Model.CategoryModel;
import com.fenravio.fenravio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the job categories; a card opens the jobs of its category.
 */
public class JobCategoryActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_category);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("Job Categories");

        // Each screen instance creates its own queue here, before getCategories adds its request
        // to it.
        requestQueue = Volley.newRequestQueue(this);
        recyclerView = findViewById(R.id.recyclerViewCategory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        progressDialog = new ProgressDialog(JobCategoryActivity.this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can dismiss the spinner while the request runs; the list still
        // fills if the reply comes later.
        progressDialog.setCancelable(true);
        progressDialog.show();
        getCategories();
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
     * Fills the list with the categories from the server.
     */
    public void getCategories() {
        String url = getResources().getString(R.string.url_job_category);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<CategoryModel> categoryModels = new ArrayList<>();
                try {
                    // A missing "result" array, or an entry without "id", "title" or a numeric
                    // "items", throws into the catch. Because the adapter is set only after the
                    // loop, one bad entry leaves the list with no rows at all.
                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // For example {"id":"4","title":"Accounting","items":7} becomes
                        // CategoryModel("4", "Accounting", 7); getInt also accepts a numeric
                        // string such as "7".
                        categoryModels.add(new CategoryModel(jsonObject.getString("id"),
                                jsonObject.getString("title"), jsonObject.getInt("items")));
                    }
                    recyclerView.setAdapter(new CatogeryAdapter(JobCategoryActivity.this, categoryModels));
                } catch (Exception ex) {
                    System.out.println("Exception " + ex.toString());
                }
                // Placed after the try so the spinner closes whether or not parsing worked.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(JobCategoryActivity.this, "Internal Server Error!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Overriding getHeaders replaces Volley's default empty map, so "token" is the
                // only extra header on this request.
                Map<String, String> headers = new HashMap<>();
                headers.put("token", "YOUR_API_TOKEN");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
}
