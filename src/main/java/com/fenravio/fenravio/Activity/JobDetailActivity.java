/*
 * Shows one job's details, fetched with the job id from the launching intent, and lets the user
 * apply for the job or log in first. onCreate binds the views, shows a spinner and calls
 * getJobDetails. Its POST response fills the WebViews and dismisses the spinner, and each failure
 * schedules another try after a delay one second longer than the last. The Apply button reads the
 * loggedIn flag in default shared preferences. Without it, a login dialog calls userLogin, which
 * stores the user in preferences and in DBHelper; with it, a confirmation dialog posts the user
 * and job ids. All requests go through one Volley queue, which onDestroy stops.
 */
package com.fenravio.fenravio.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenravio.fenravio.Model.JobDetailsModel;
import com.fenravio.fenravio.Model.UserDetailModel;
import com.fenravio.fenravio.R;
import com.fenravio.fenravio.RequestResponse.JobDetailsRequestResponse;
import com.fenravio.fenravio.SQLite.DBHelper;
import com.fenravio.fenravio.Utils.ConnectionManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailActivity extends AppCompatActivity {
    Context context;
    /**
     * Delay in milliseconds before the next retry of the details request. onCreate raises it to
     * 2000 before the first request, and each failed attempt adds another 1000.
     */
    int retryDelay = 1000;
    /**
     * id is the job id from the intent extra "id" and is sent as job_id; name is shown as the
     * action bar subtitle. url and urlApplyJob are reloaded from string resources before each use.
     */
    String id, name, url, urlApplyJob, resultMessage;
    /**
     * True when the screen was opened with the "myJobs" extra; the Apply button is then collapsed.
     * Defaults to false when the extra is absent.
     */
    Boolean myJobs;
    String urlJobList;
    AlertDialog.Builder login;
    ProgressDialog progressDialog;
    SharedPreferences preference;
    SharedPreferences.Editor editor;
    DBHelper dbHelper;
    ActionBar actionBar;
    RequestQueue requestQueue;
    JobDetailsRequestResponse jobDetailsRequestResponse;
    /**
     * Holds the list returned by the latest getJobDetails call. The success callback reads element
     * 0 of this field, so each retry must store its new list here.
     */
    List<JobDetailsModel> jobDetailsModel;
    Button btnLogin, btnSignup, btnApply;
    TextView txtHeading, txtJobId;
    WebView txtJobLocation, txtNoOfVacancy, txtJobDescription, txtEducationQualification, txtJobSpecification,
            txtSpecificRequirement, txtDeadline;
    AlertDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        context = this;
        dbHelper = new DBHelper(context);
        preference = PreferenceManager.getDefaultSharedPreferences(this);
        // Cancelling is blocked while show() runs and re-enabled straight after, so the back key
        // can still close the spinner if the details never arrive.
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(true);

        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("My Jobs");
        requestQueue = Volley.newRequestQueue(this);
        actionBar.setSubtitle(name);

        // Reads the same default preferences again so that editor, used by userLogin to store the
        // session, writes to the store that the loggedIn checks read.
        preference = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preference.edit();

        // Read before the views are bound; the check below uses it to decide whether the Apply
        // button is shown at all.
        myJobs = getIntent().getBooleanExtra("myJobs", false);
        txtJobId = findViewById(R.id.jobId);
        txtHeading = findViewById(R.id.jobDetailsHeading);
        txtJobLocation = findViewById(R.id.jobDetailsJobLocation);
        txtNoOfVacancy = findViewById(R.id.jobDetailsNoOfVacancy);
        txtJobDescription = findViewById(R.id.jobDetailsJobDescription);
        txtEducationQualification = findViewById(R.id.jobDetailsEducationQualification);
        txtJobSpecification = findViewById(R.id.jobDetailsJobSpecification);
        txtSpecificRequirement = findViewById(R.id.jobDetailsSpecificationRequirement);
        txtDeadline = findViewById(R.id.jobDetailsDeadline);

        jobDetailsRequestResponse = new JobDetailsRequestResponse(this, id);
        // Moves the first retry delay from 1000 to 2000 ms before the first request is sent, so a
        // first failure waits 2 s, the next 3 s, and so on.
        retryDelay = retryDelay + 1000;
        // getJobDetails only queues the request and returns an empty list. Volley delivers the
        // response on the main thread after onCreate has finished, so this field already points at
        // that list when the callback reads element 0.
        jobDetailsModel = getJobDetails();
        btnApply = findViewById(R.id.btnApplyNow);

        if (myJobs) {
            // Zero width and height hide the button while keeping it in the layout, so jobs
            // already in the user's own list show no Apply action.
            btnApply.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //code for opening a dialog for applying or logging in
                if (!preference.getBoolean("loggedIn", false)) {
                    Toast.makeText(context, "User not Logged in!", Toast.LENGTH_SHORT).show();
                    login = new AlertDialog.Builder(context);
                    login.setView(R.layout.fragment_login);
                    final AlertDialog dialog = login.create();
                    dialog.setContentView(R.layout.fragment_login);
                    preference = PreferenceManager.getDefaultSharedPreferences(context);
                    // The views are looked up only after show(), because an AlertDialog inflates
                    // its content when it is first shown; before that, findViewById would find
                    // nothing.
                    dialog.show();
                    btnSignup = dialog.findViewById(R.id.btn_SignUp);
                    btnSignup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sign-up opens only when a network connection is reported. Otherwise
                            // the dialog stays open and a toast explains why.
                            ConnectionManager connectionManager = new ConnectionManager(context);
                            boolean connection = connectionManager.isNetworkConnected();
                            if (connection) {
                                Intent signupIntent = new Intent(JobDetailActivity.this, SignUpActivity.class);
                                startActivity(signupIntent);
                                dialog.dismiss();
                            } else {
                                Toast.makeText(JobDetailActivity.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    btnLogin = dialog.findViewById(R.id.btn_Login);
                    // Re-reads the flag from the freshly fetched preferences, choosing between a
                    // login form and a logout form on the same dialog layout.
                    if(!preference.getBoolean("loggedIn", false)) {
                        EditText txtUsername = dialog.findViewById(R.id.txt_username);
                        EditText txtPassword = dialog.findViewById(R.id.txt_password);
                        btnLogin.setText("Login");
                        btnLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // A login is sent only with a non-empty username and a password of
                                // at least seven characters. A six-character password, for
                                // example, fails 6 > 6 and only shows the toast.
                                if (txtUsername.getText().toString().length() > 0 && txtPassword.getText().toString().length() > 6) {
                                    userLogin(txtUsername.getText().toString(), txtPassword.getText().toString());
                                } else {
                                    Toast.makeText(JobDetailActivity.this, "Enter valid username and password!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    else if(preference.getBoolean("loggedIn", false)) {
                        EditText txtUsername = dialog.findViewById(R.id.txt_username);
                        EditText txtPassword = dialog.findViewById(R.id.txt_password);
                        btnLogin.setText("Logout");
                        // The credential fields are collapsed to zero size instead of removed. The
                        // username is still filled in from preferences, and the button now logs
                        // out.
                        txtPassword.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                        txtUsername.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                        txtUsername.setText(preference.getString("username", ""));
                        btnLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                userLogout();

                            }
                        });
                    }
                } else {
                    // A logged-in user must confirm first. "No" has an empty handler, so the
                    // builder's default behaviour simply closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Continue Applying?");
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // An empty stored user id, which userLogout writes, stops the request
                            // and asks the user to log in, even though loggedIn was true.
                            String userId = preference.getString("userId", "");
                            if (userId.length() > 0) {
                                urlApplyJob = getResources().getString(R.string.url_apply_job);
                                JSONObject jsonBody = new JSONObject();
                                try {
                                    jsonBody.put("user_id", userId);
                                    // The job id is the one the screen was opened with, known
                                    // before the details response has been shown.
                                    jsonBody.put("job_id", id);
                                } catch (Exception e) {

                                }
                                // Captured as a final string so the anonymous request's getBody
                                // can send exactly this JSON.
                                final String req = jsonBody.toString();
                                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlApplyJob, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        System.out.println(response.toString());
                                        try {
                                            // A string "result" is shown as is. If that key is
                                            // missing, getString throws and the handler falls back
                                            // to showing the "error" string; if both are missing,
                                            // only a stack trace is printed.
                                            String result = response.getString("result");
                                            Toast.makeText(JobDetailActivity.this, "" + result, Toast.LENGTH_SHORT).show();

                                        } catch (Exception e) {
                                            try {
                                                String errorResult = response.getString("error");
                                                Toast.makeText(JobDetailActivity.this, "" + errorResult, Toast.LENGTH_SHORT).show();
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Toast.makeText(context, "Internal Server Error!", Toast.LENGTH_SHORT).show();
                                        System.out.println("Volley Error Job Apply" + error.toString());
                                    }
                                }) {
                                    @Override
                                    public byte[] getBody() {
                                        try {
                                            // The body is the JSON text encoded as UTF-8. Every
                                            // Java platform must support UTF-8, so the null branch
                                            // is reached only if that lookup fails.
                                            return req == null ? null : req.getBytes("utf-8");
                                        } catch (UnsupportedEncodingException ex) {
                                            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", req, "utf-8");
                                            return null;
                                        }
                                    }

                                    @Override
                                    public Map<String, String> getHeaders() throws AuthFailureError {
                                        Map<String, String> headers = new HashMap<>();
                                        // Every request from the apply confirmation carries this
                                        // token header next to the JSON body.
                                        headers.put("token", "YOUR_API_TOKEN");
                                        return headers;
                                    }

                                };

                                // The request runs on the shared queue. If onDestroy has stopped
                                // the queue first, the toast from its response never appears.
                                requestQueue.add(jsonObjectRequest);
                            } else {
                                Toast.makeText(context, "Please Login to Apply to job!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    public void userLogout() {
        // Local user details in DBHelper are removed first, and then the session preferences are
        // reset to their logged-out values.
        dbHelper.resetUserDetails();
        preference = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preference.edit();
        editor.putBoolean("loggedIn", false);
        // "Welcome" replaces the display name, and the other session keys become empty strings,
        // which the apply flow treats as not logged in.
        editor.putString("name", "Welcome");
        editor.putString("userId", "");
        editor.putString("username", "");
        editor.putString("photoLocation", "");
        System.out.println("Logged out");
        // commit writes synchronously, so the reset is stored before this screen closes and the
        // category screen starts.
        editor.commit();
        // Closes this screen; the category screen is then started fresh, and the toast still shows
        // because it uses the application's toast queue.
        onBackPressed();

        Intent intent = new Intent(JobDetailActivity.this, JobCategoryActivity.class);
        startActivity(intent);

        Toast.makeText(JobDetailActivity.this, "Sucessfully Logged out!", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers when the screen is destroyed; requests still queued
        // are not sent after this.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow acts like Back. The item is then still passed on to the superclass,
                // whose result is returned.
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the given user and job ids to the apply-job URL. On response it stores the "result"
     * object, or on failure the "error" object, as text in resultMessage and shows it in a toast.
     */
    public boolean applyJob(String userId, String jobId) {
        // A one-element array, because the anonymous listener can only change a final variable
        // through its contents.
        final boolean applied[] = {false};
        urlApplyJob = getResources().getString(R.string.url_apply_job);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("user_id", userId);
            jsonBody.put("job_id", jobId);
        } catch (Exception e) {

        }
        final String req = jsonBody.toString();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlApplyJob, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response.toString());
                try {
                    // getJSONObject expects "result" to be an object. If it is a string or
                    // missing, the catch sets the flag to false and tries the "error" object
                    // instead.
                    JSONObject jsonObject = response.getJSONObject("result");
                    if (jsonObject != null) {
                        applied[0] = true;
                    }
                    Toast.makeText(JobDetailActivity.this, "" + response.getJSONObject("result"), Toast.LENGTH_SHORT).show();
                    resultMessage = jsonObject.toString();
                } catch (Exception e) {
                    applied[0] = false;
                    try {
                        JSONObject jsonObject = response.getJSONObject("error");
                        Toast.makeText(JobDetailActivity.this, "" + response.getJSONObject("error"), Toast.LENGTH_SHORT).show();
                        resultMessage = jsonObject.toString();
                    } catch (Exception e1) {

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including an HTTP error status, is reported as a connection
                // problem and logged.
                Toast.makeText(context, "Check Internet Connection!", Toast.LENGTH_SHORT).show();
                System.out.println("Volley Error Job Apply" + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    return req == null ? null : req.getBytes("utf-8");
                } catch (UnsupportedEncodingException ex) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", req, "utf-8");
                    return null;
                }
            }
        };
        // Only queues the request; the listener above runs later on the main thread.
        requestQueue.add(jsonObjectRequest);
        return applied[0];
    }

    /**
     * Posts {"job_id": id} to the job-details URL and returns a list that is still empty. The
     * response adds one JobDetailsModel built from the "result" object and fills the views from
     * the jobDetailsModel field, so a caller must store the returned list in that field.
     */
    public List<JobDetailsModel> getJobDetails() {
        final List<JobDetailsModel> jobDetail = new ArrayList<>();
        urlJobList = getResources().getString(R.string.url_job_details);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("job_id", id);
        } catch (Exception e) {

        }
        final String req = jsonBody.toString();


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlJobList, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = response.getJSONObject("result");
                    // The eleven values are read from the result object by name. A missing key
                    // throws, and the catch below only logs it.
                    jobDetail.add(new JobDetailsModel(jsonObject.getString("id"),
                            jsonObject.getString("job_title"),
                            jsonObject.getString("number_of_vacancy"),
                            jsonObject.getString("slug"),
                            jsonObject.getString("job_location"),
                            jsonObject.getString("education_qualification"),
                            jsonObject.getString("job_description"),
                            jsonObject.getString("specific_requirement"),
                            jsonObject.getString("vacancy_end_date"),
                            jsonObject.getString("is_active"),
                            jsonObject.getString("created_at")));
                    txtJobId.setText(jobDetailsModel.get(0).getId());
                    txtHeading.setText(jobDetailsModel.get(0).getJobTitle());
                    // Each field is rendered as HTML in a WebView with a transparent background,
                    // so markup sent by the server is displayed rather than shown as text.
                    txtJobLocation.loadData(jobDetailsModel.get(0).getJobLocation(), "text/html", "utf-8");
                    txtJobLocation.setBackgroundColor(Color.TRANSPARENT);
                    txtNoOfVacancy.loadData(jobDetailsModel.get(0).getNoOfVacancy(), "text/html", "utf-8");
                    txtNoOfVacancy.setBackgroundColor(Color.TRANSPARENT);
                    txtJobDescription.loadData(jobDetailsModel.get(0).getJobDescription(), "text/html", "utf-8");
                    txtJobDescription.setBackgroundColor(Color.TRANSPARENT);
                    txtEducationQualification.loadData(jobDetailsModel.get(0).getEducationQualification(), "text/html", "utf-8");
                    txtEducationQualification.setBackgroundColor(Color.TRANSPARENT);
                    txtJobSpecification.loadData(jobDetailsModel.get(0).getSpecificRequirement(), "text/html", "utf-8");
                    txtJobSpecification.setBackgroundColor(Color.TRANSPARENT);
                    txtSpecificRequirement.loadData(jobDetailsModel.get(0).getSpecificRequirement(), "text/html", "utf-8");
                    txtSpecificRequirement.setBackgroundColor(Color.TRANSPARENT);
                    String vacancyEndDate = jobDetailsModel.get(0).getVacancyEndDate();
                    // Only the first ten characters of the end date are shown. A value shorter
                    // than ten characters throws, so the spinner stays up until the user cancels
                    // it.
                    txtDeadline.loadData(vacancyEndDate.substring(0, 10), "text/html", "utf-8");
                    txtDeadline.setBackgroundColor(Color.TRANSPARENT);
                    // The spinner is dismissed only after every view has been filled; an exception
                    // above leaves it showing.
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    System.out.println("Exception " + ex.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // retry after a growing delay (2000 ms, then 3000 and so on) while the screen is
                // open; the new list must replace the one the views are filled from
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No new request is made once the screen is finishing, which ends the
                        // retry chain.
                        if (!isFinishing()) {
                            jobDetailsModel = getJobDetails();
                        }
                    }
                }, retryDelay);
                // The delay grows after the retry is scheduled, so the posted run uses the old
                // value. For example, the first failure waits 2000 ms and leaves 3000 for the
                // next.
                retryDelay = retryDelay + 1000;
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    return req == null ? null : req.getBytes("utf-8");
                } catch (UnsupportedEncodingException ex) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", req, "utf-8");
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                // The details request carries the same token header as the apply and login
                // requests.
                header.put("token", "YOUR_API_TOKEN");
                return header;
            }


        };
        requestQueue.add(jsonObjectRequest);
        // The same list object is returned and later filled by the response listener above.
        return jobDetail;
    }

    /**
     * Posts the username and password as JSON to the login URL. On success it saves the session to
     * preferences and the user to DBHelper, then replaces this screen with the category screen.
     */
    public void userLogin(String username, String password) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("username", username);
            jsonBody.put("password", password);
        } catch (Exception e) {

        }
        final String req = jsonBody.toString();
        url = context.getResources().getString(R.string.url_user_login);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // A missing or non-boolean "success" throws. The catch then shows the "result"
                    // string if there is one.
                    Boolean status = response.getBoolean("success");
                    if (status) {
                        JSONObject jsonObject = response.getJSONObject("result");
                        List<UserDetailModel> userList = new ArrayList<>();

                        // The twenty-five values are read by name in the order the UserDetailModel
                        // constructor takes them; any missing key ends in the catch below.
                        userList.add(new UserDetailModel(jsonObject.getString("id"), jsonObject.getString("username"), jsonObject.getString("full_name"), jsonObject.getString("dob"), jsonObject.getString("gender"), jsonObject.getString("marital_status"), jsonObject.getString("phone"), jsonObject.getString("mobile"), jsonObject.getString("profile_photo"), jsonObject.getString("email"), jsonObject.getString("temporary_address"), jsonObject.getString("permanent_address"), jsonObject.getString("nationality"), jsonObject.getString("name_of_institution"), jsonObject.getString("recent_qualification"), jsonObject.getString("passed_year"), jsonObject.getString("grade"), jsonObject.getString("cgpa_percentage"), jsonObject.getString("training_experience"), jsonObject.getString("expected_salary"), jsonObject.getString("comment_suggestion"), jsonObject.getString("preference"), jsonObject.getString("is_active"), jsonObject.getString("created_at"), jsonObject.getString("updated_at")));
                        // These keys are read elsewhere in this screen: loggedIn gates the Apply
                        // flow, userId goes into apply requests and username appears in the
                        // welcome toast and the logout form.
                        editor.putBoolean("loggedIn", true);
                        editor.putString("name", userList.get(0).getFull_name());
                        editor.putString("userId", userList.get(0).getId());
                        editor.putString("username", userList.get(0).getUsername());
                        editor.putString("photoLocation", userList.get(0).getProfile_photo());
                        // Committed before the database write, so the session preferences are set
                        // even if addUser returns false. In that case the screen and the login
                        // dialog stay open.
                        editor.commit();
                        boolean added = dbHelper.addUser(userList);
                        if (added) {
                            // onBackPressed closes this screen, and the login dialog goes with it.
                            // The toast reads the username just committed.
                            onBackPressed();
                            Toast.makeText(JobDetailActivity.this, "Welcome " + preference.getString("username", ""), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(JobDetailActivity.this, JobCategoryActivity.class);
                            startActivity(intent);
                        }
                    } else {

                        // For a failed login the server's "result" text is shown as the message.
                        String message = response.getString("result");
                        Toast.makeText(JobDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    try {
                        // Also reached when parsing a successful response fails partway through.
                        // The preferences may then be only partly set, because nothing has been
                        // committed yet.
                        String s = response.getString("result");
                        Toast.makeText(JobDetailActivity.this, "" + s, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e1) {
                        System.out.println("error");
                        e1.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport or HTTP errors all show the same toast; details only go to standard
                // output.
                Toast.makeText(JobDetailActivity.this, "Internal Server Error!", Toast.LENGTH_SHORT).show();
                System.out.println("response error " + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    // Unlike the other requests, any exception here yields a null body silently,
                    // with no Volley log entry.
                    return req == null ? null : req.getBytes("utf-8");
                } catch (Exception ex) {

                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", "YOUR_API_TOKEN");
                return headers;
            }
        };

        // The login request shares the screen's queue, so it is dropped if the screen is destroyed
        // before it is sent.
        requestQueue.add(jsonObjectRequest);
    }
}
