package com.fenravio.fenravio.RequestResponse;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenravio.fenravio.Model.JobDetailsModel;
import com.fenravio.fenravio.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a job id to the job details URL held in string resources. It builds a JobDetailsModel from
 * the "result" object of the reply and adds it to the returned list when the reply is delivered.
 */
public class JobDetailsRequestResponse {
    String url;
    Context context;
    RequestQueue requestQueue;
    String id;

    public JobDetailsRequestResponse(Context context, String id) {
        this.context = context;
        // Each instance creates its own Volley queue for the given context.
        this.requestQueue = Volley.newRequestQueue(context);
        this.id = id;
    }

    public List<JobDetailsModel> getJobDetails() {
        // The reply arrives after this method has returned, so the listener below adds the model
        // to this same list, which the caller holds.
        final List<JobDetailsModel> jobDetail = new ArrayList<>();
        url = context.getResources().getString(R.string.url_job_details);
        JSONObject jsonBody = new JSONObject();
        try {
            // JSONObject.put declares a checked JSONException, hence the try. If the id is null,
            // put leaves the "job_id" key out of the body.
            jsonBody.put("job_id", id);
        } catch (Exception e) {

        }
        final String req = jsonBody.toString();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing "result" object or any missing key throws JSONException. The
                    // exception is only printed, so no model is added.
                    JSONObject jsonObject = response.getJSONObject("result");
                    jobDetail.add(new JobDetailsModel(jsonObject.getString("id"), jsonObject.getString("job_title"), jsonObject.getString("number_of_vacancy"),
                            jsonObject.getString("slug"), jsonObject.getString("job_location"), jsonObject.getString("education_qualification"), jsonObject.getString("job_description"),
                            jsonObject.getString("specific_requirement"), jsonObject.getString("vacancy_end_date"),
                            jsonObject.getString("is_active"), jsonObject.getString("created_at")));
                } catch (Exception ex) {
                    System.out.println("Exception " + ex.toString());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Volley Error Job Details" + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                byte[] body = null;
                try {
                    body = req == null ? null : req.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", req, "utf-8");
                }
                return body;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("token", "fenravio");
                return header;
            }
        };
        requestQueue.add(jsonObjectRequest);
        return jobDetail;
    }

}
