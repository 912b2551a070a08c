/*
 * Logs in by posting the username and password as a JSON body, with a fixed token header, to a URL
 * taken from string resources. Each instance sends through its own Volley queue. getUserDetails
 * returns an empty list at once, and the response listener adds the parsed user to that list
 * later. Callers therefore see the user only after the reply arrives, and never see one if the
 * request or the parsing fails.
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
import com.fenravio.fenravio.Model.UserDetailModel;
import com.fenravio.fenravio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a username and password to the login URL. It parses the "result" object of the reply
 * into one UserDetailModel.
 */
public class UserLoginRequestResponse {
    /**
     * The credentials are kept as given and serialized again on each getUserDetails call.
     */
    String username, password;
    Context context;
    String url;
    RequestQueue requestQueue;

    public UserLoginRequestResponse(Context context, String username, String password) {
        this.context = context;
        this.username = username;
        this.password = password;
        // Each instance builds its own request queue from the context it is given.
        requestQueue = Volley.newRequestQueue(context);
    }

    public List<UserDetailModel> getUserDetails() {
        // This is the list the caller receives, and only the response listener fills it, after
        // this method has returned.
        final List<UserDetailModel> userDetailModel = new ArrayList<>();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("username", username);
            jsonBody.put("password", password);
        } catch (Exception e) {
        }

        // The body is built once here and captured by getBody, so every send of this request uses
        // the same bytes.
        final String req = jsonBody.toString();
        url = context.getResources().getString(R.string.url_user_login);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response.toString());
                try {
                    // getJSONObject and each getString throw JSONException when a key is absent,
                    // so the model is either built whole or not at all.
                    JSONObject jsonObject = response.getJSONObject("result");
                    //Parsing the data and adding to the UserDetailModel Constructor
                    final List<UserDetailModel> userList = new ArrayList<>();
                    // The keys are read in the same order as the userdetails columns that DBHelper
                    // later reads back by index.
                    userList.add(new UserDetailModel(jsonObject.getString("id"), jsonObject.getString("username"), jsonObject.getString("full_name"), jsonObject.getString("dob"),
                            jsonObject.getString("gender"), jsonObject.getString("marital_status"), jsonObject.getString("phone"), jsonObject.getString("mobile"),
                            jsonObject.getString("profile_photo"), jsonObject.getString("email"), jsonObject.getString("temporary_address"),
                            jsonObject.getString("permanent_address"), jsonObject.getString("nationality"), jsonObject.getString("name_of_institution"),
                            jsonObject.getString("recent_qualification"), jsonObject.getString("passed_year"), jsonObject.getString("grade"),
                            jsonObject.getString("cgpa_percentage"), jsonObject.getString("training_experience"), jsonObject.getString("expected_salary"),
                            jsonObject.getString("comment_suggestion"), jsonObject.getString("preference"), jsonObject.getString("is_active"),
                            jsonObject.getString("created_at"), jsonObject.getString("updated_at")));
                    // Copies the single parsed model into the caller's list, so each successful
                    // reply adds exactly one entry.
                    for (UserDetailModel userDetail : userList) {
                        userDetailModel.add(userDetail);
                        System.out.println(userDetailModel.size());
                    }
                } catch (Exception ex) {
                    // Parse errors are only printed, so the caller's list stays empty.
                    System.out.println(ex.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors also leave the caller's list empty.
                System.out.println("response error " + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                byte[] body = null;
                try {
                    body = req == null ? null : req.getBytes("utf-8");
                } catch (Exception e) {

                }
                return body;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", "fenravio");
                return headers;
            }
        };
        // Queuing starts the request in the background, and the return below does not wait for it.
        requestQueue.add(jsonObjectRequest);
        return userDetailModel;
    }
}
