/*
 * Registers a user from four text fields. The register button's click calls userSignup, which
 * posts the values as one JSON object to the sign-up URL. The reply's "result" text is always
 * toasted, and the screen finishes only when "success" is true. A failed request shows a generic
 * toast and keeps the form filled. Nothing is checked on the device, so empty fields are sent as
 * empty strings.
 */
package com.fenravio.fenravio.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenravio.fenravio.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers a new user. The server's message is shown; on success the screen closes so the user
 * can log in.
 */
public class SignUpActivity extends AppCompatActivity {
    ActionBar actionBar;
    RequestQueue requestQueue;
    EditText txtFullName, txtUsername, txtEmail, txtPassword;
    Button btnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("Sign Up");
        requestQueue = Volley.newRequestQueue(this);

        txtFullName = findViewById(R.id.txt_signup_full_name);
        txtUsername = findViewById(R.id.txt_signup_username);
        txtEmail = findViewById(R.id.txt_signup_email);
        txtPassword = findViewById(R.id.txt_signup_password);
        btnRegister = findViewById(R.id.btn_register);
        // Each click reads the fields afresh and queues a new request. The button stays enabled
        // meanwhile, so two quick clicks send two sign-ups.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userSignup(txtFullName.getText().toString(), txtUsername.getText().toString(),
                        txtEmail.getText().toString(), txtPassword.getText().toString());
            }
        });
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
     * Posts the new user's details to the sign-up API.
     */
    public void userSignup(String fullName, String username, String email, String password) {
        JSONObject jsonBody = new JSONObject();
        try {
            // The four values go under these keys, each as a string, with the password exactly as
            // typed.
            jsonBody.put("full_name", fullName);
            jsonBody.put("username", username);
            jsonBody.put("email", email);
            jsonBody.put("password", password);
        } catch (Exception e) {
        }
        String url = getResources().getString(R.string.url_user_signup);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString returns "" for a missing "result", giving an empty toast. optBoolean
                // gives false for a missing "success" but coerces the string "true", so
                // {"success":"true"} also closes the screen.
                Toast.makeText(SignUpActivity.this, response.optString("result"), Toast.LENGTH_SHORT).show();
                if (response.optBoolean("success")) {
                    // finish returns to the screen that started sign-up; nothing about the new
                    // user is kept here.
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SignUpActivity.this, "Internal Server Error!", Toast.LENGTH_SHORT).show();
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
