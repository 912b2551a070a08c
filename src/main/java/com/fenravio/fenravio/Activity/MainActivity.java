/*
 * Runs the home screen: a navigation drawer whose header shows the signed-in user, a
 * ServiceFragment in the main frame, and menu items that open other screens. The user's state
 * lives in default SharedPreferences under the keys loggedIn, name, userId, username and
 * photoLocation, plus a user row kept through DBHelper. onCreate reads those keys once to fill the
 * header and the username field. The login dialog calls userLogin, which posts the credentials
 * with Volley and, on success, writes the keys and the row and then restarts this activity;
 * userLogout clears both and restarts the same way. Restarting makes onCreate read the prefs
 * again, which is how the header and the My Jobs check pick up the new state.
 */
package com.fenravio.fenravio.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenravio.fenravio.Fragment.ServiceFragment;
import com.fenravio.fenravio.Model.UserDetailModel;
import com.fenravio.fenravio.R;
import com.fenravio.fenravio.SQLite.DBHelper;
import com.fenravio.fenravio.Utils.ConnectionManager;
import com.fenravio.fenravio.Utils.DividerItemDecoration;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own drawer item listener; onCreate registers it with the NavigationView.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    FrameLayout frameLayout;
    NavigationView navigationView;
    ActionBarDrawerToggle actionBarDrawerToggle;
    ActionBar ab;
    MenuInflater menuInflater;
    FragmentTransaction fragmentTransaction;
    AlertDialog.Builder login;
    /**
     * Editor taken in onCreate and reused by the userLogin response callback, so onCreate must run
     * before any login.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preference;
    boolean notification;
    ConnectionManager connectionManager;
    Context context;
    AlertDialog dialog;
    String url;
    RequestQueue requestQueue;
    String password;
    /**
     * Copy of the stored username taken in onCreate; it is not refreshed until the activity
     * restarts, and an empty value makes My Jobs show the login dialog.
     */
    String username;
    Button btnSignup, btnLogin;
    List<UserDetailModel> userDetailModel;
    DBHelper dbHelper;
    SwitchCompat switchCompat;
    TextView passwordReset;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        connectionManager = new ConnectionManager(this);
        context = this;
        // One Volley queue per activity instance, stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(context);
        dbHelper = new DBHelper(context);
        drawerLayout = findViewById(R.id.drawer_layout);
        frameLayout = findViewById(R.id.frame_layout);
        preference = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preference.edit();
        notification = preference.getBoolean("notification", false);

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list lets menu icons keep their own colors instead of being tinted to one
        // color.
        navigationView.setItemIconTintList(null);
        // The header must be inflated before getHeaderView(0) below; index 0 is this header
        // because it is the only one added.
        navigationView.inflateHeaderView(R.layout.sample_header);
        navigationView.inflateMenu(R.menu.main_menu);

        //setting user profile in navigation drawers
        View hView = navigationView.getHeaderView(0);
        CircleImageView cir = hView.findViewById(R.id.userImage);
        TextView txtName = hView.findViewById(R.id.txt_name);
        // "Welcome" is both the fallback and the value userLogout writes, so a signed-out user
        // sees the same text either way.
        txtName.setText(preference.getString("name", "Welcome"));
        TextView txtUserName = hView.findViewById(R.id.txtUsername);
        // Empty when nobody is logged in; onNavigationItemSelected checks the length of this
        // value.
        username = preference.getString("username", "");
        txtUserName.setText(username);
        // The photo URL joins the url_public resource with the stored photoLocation path that
        // userLogin saves from profile_photo.
        Picasso.with(context)
                .load(getString(R.string.url_public) + preference.getString("photoLocation", ""))
                .into(cir);
        //divider
        NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
        navigationMenuView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        ab = getSupportActionBar();
        // Zero elevation removes the shadow under the action bar.
        ab.setElevation(0);
        ab.setHomeButtonEnabled(true);
        // Shows the home button whose android.R.id.home click onOptionsItemSelected turns into a
        // drawer toggle.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setLogo(R.drawable.hot_jobs);
        ab.setDisplayUseLogoEnabled(true);
        ab.setTitle("Job Portal");

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added without a back stack entry, so Back from it leaves the activity;
        // the menu_home item later replaces it.
        fragmentTransaction.add(frameLayout.getId(), new ServiceFragment(), "Main_Fragment");
        fragmentTransaction.commit();
        // The two zero arguments are the open and close description resources; syncState makes the
        // toggle icon match the drawer's current state, and the listener lets it follow drawer
        // slides.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0);
        actionBarDrawerToggle.syncState();
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
    }

    /**
     * user logout function
     */
    public void userLogout() {
        // Clears the stored user row, then resets every preference key that onCreate and userLogin
        // use back to the signed-out values.
        dbHelper.resetUserDetails();
        preference = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preference.edit();
        editor.putBoolean("loggedIn", false);
        editor.putString("name", "Welcome");
        editor.putString("userId", "");
        editor.putString("username", "");
        editor.putString("photoLocation", "");
        System.out.println("Logged out");
        // commit writes synchronously, so the values are saved before the restarted activity reads
        // them in onCreate.
        editor.commit();
        // Finishing and starting a new instance reruns onCreate, which rebuilds the header and the
        // username field from the cleared prefs.
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        Toast.makeText(this, "Sucessfully Logged out!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs the user in through the login API and stores the returned user details.
     */
    public void userLogin(String username, String password) {
        // Request body holds the two credential strings exactly as typed in the dialog.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("username", username);
            jsonBody.put("password", password);

        } catch (Exception e) {
        }
        // Serialized once and captured as final so the anonymous request can return it from
        // getBody.
        final String req = jsonBody.toString();
        url = context.getResources().getString(R.string.url_user_login);

        // Volley runs this POST in the background and calls the listeners on the main thread; the
        // body comes from the getBody override below, not from the constructor.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                {

                    try {
                        // A missing success key throws a JSONException, which the catch below
                        // answers by trying to show result as a message.
                        Boolean status = response.getBoolean("success");
                        if (status) {

                            JSONObject jsonObject = response.getJSONObject("result");
                            // A one-element list, built because dbHelper.addUser takes a list.
                            List<UserDetailModel> userList = new ArrayList<UserDetailModel>();
                            // Every field is read with getString, which throws when a key is
                            // absent; the constructor arguments are evaluated first, so any
                            // missing field skips all the preference writes below and lands in the
                            // catch.
                            userList.add(new UserDetailModel(jsonObject.getString("id"),
                                    jsonObject.getString("username"),
                                    jsonObject.getString("full_name"),
                                    jsonObject.getString("dob"),
                                    jsonObject.getString("gender"),
                                    jsonObject.getString("marital_status"),
                                    jsonObject.getString("phone"),
                                    jsonObject.getString("mobile"),
                                    jsonObject.getString("profile_photo"),
                                    jsonObject.getString("email"),
                                    jsonObject.getString("temporary_address"),
                                    jsonObject.getString("permanent_address"),
                                    jsonObject.getString("nationality"),
                                    jsonObject.getString("name_of_institution"),
                                    jsonObject.getString("recent_qualification"),
                                    jsonObject.getString("passed_year"),
                                    jsonObject.getString("grade"),
                                    jsonObject.getString("cgpa_percentage"),
                                    jsonObject.getString("training_experience"),
                                    jsonObject.getString("expected_salary"),
                                    jsonObject.getString("comment_suggestion"),
                                    jsonObject.getString("preference"),
                                    jsonObject.getString("is_active"),
                                    jsonObject.getString("created_at"),
                                    jsonObject.getString("updated_at")));
                            // Preferences are written and committed before the database insert;
                            // the restart and welcome toast happen only when addUser returns true.
                            editor.putBoolean("loggedIn", true);
                            editor.putString("name", userList.get(0).getFull_name());
                            editor.putString("userId", userList.get(0).getId());
                            editor.putString("username", userList.get(0).getUsername());
                            editor.putString("photoLocation", userList.get(0).getProfile_photo());
                            editor.commit();
                            boolean added = dbHelper.addUser(userList);
                            if (added) {

                                // Restarts the activity so onCreate shows the new name, username
                                // and photo and My Jobs no longer asks for a login.
                                finish();
                                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                startActivity(intent);
                                // Reads the username just committed above, so the toast greets the
                                // account that was returned.
                                Toast.makeText(MainActivity.this, "Welcome " + preference.getString("username", ""), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            // On a false success flag the server's result field is read as the
                            // text to show.
                            String message = response.getString("result");
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        try {
                            String s = response.getString("result");
                            Toast.makeText(MainActivity.this, "" + s, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e1) {
                            System.out.println("error");
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whether network, timeout or HTTP error status, shows the
                // same toast.
                Toast.makeText(MainActivity.this, "Internal Server Error!", Toast.LENGTH_SHORT).show();
                System.out.println("response error " + error.toString());
            }
        }) {

            @Override
            public byte[] getBody() {
                byte[] body = null;
                try {
                    if (req != null) {
                        // Sends the JSON text as UTF-8 bytes.
                        body = req.getBytes("utf-8");
                    }
                } catch (Exception e) {
                }

                return body;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request carries a token header with the value set here.
                Map<String, String> headers = new HashMap<>();
                headers.put("token", "YOUR_API_TOKEN");
                return headers;
            }
        };
        // Enqueuing starts the request; this method returns before any response arrives.
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers so no further requests from this activity are
        // processed after it is destroyed.
        requestQueue.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menuInflater = getMenuInflater();
        // side_menu supplies the search and about items handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.side_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button toggles the drawer: it closes the drawer when open and opens it
                // otherwise.
                if (drawerLayout.isDrawerOpen(navigationView)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(navigationView);
                }
                break;

            case R.id.menu_search:
                drawerLayout.closeDrawers();
                // Search opens only with a connection, checked through ConnectionManager;
                // otherwise a toast is shown.
                if (connectionManager.isNetworkConnected()) {
                    Intent searchIntent = new Intent(this, SearchActivity.class);
                    startActivity(searchIntent);
                } else
                    Toast.makeText(this, "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
                break;

            case R.id.menu_about_us:
                drawerLayout.closeDrawers();
                Intent aboutIntent = new Intent(this, AboutAppActivity.class);
                startActivity(aboutIntent);
                break;
        }
        // Every case falls through to the superclass result after acting.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // A transaction is begun for every drawer item, but only the menu_home case commits it.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (item.getItemId()) {
            case R.id.menu_home:
                // replace with addToBackStack lets Back return to the fragment shown before.
                fragmentTransaction.replace(R.id.frame_layout, new ServiceFragment()).addToBackStack(null).commit();
                drawerLayout.closeDrawers();
                break;

            case R.id.menu_job_categoties:
                // Opens the categories screen without a connectivity check.
                Intent jobCategoryIntent = new Intent(this, JobCategoryActivity.class);
                startActivity(jobCategoryIntent);
                break;

            case R.id.menu_hot_jobs:
                drawerLayout.closeDrawers();
                if (connectionManager.isNetworkConnected()) {

                    Intent intents = new Intent(this, HotJobsActivity.class);
                    startActivity(intents);
                } else
                    Toast.makeText(this, "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
                break;

            case R.id.menu_my_jobs:
                drawerLayout.closeDrawers();
                if (connectionManager.isNetworkConnected()) {
                    // Uses the username copy taken in onCreate: a non-empty value opens the user's
                    // job list, an empty one shows the login dialog.
                    if (username.length() > 0) {
                        Intent myJobsIntent = new Intent(this, MyJobListActivity.class);
                        startActivity(myJobsIntent);
                    } else {
                        // The dialog is built from the fragment_login layout; show() must run
                        // before the findViewById calls below because the dialog's views are only
                        // installed when it is shown.
                        login = new AlertDialog.Builder(MainActivity.this);
                        login.setView(R.layout.fragment_login);
                        final AlertDialog dialog = login.create();
                        dialog.setContentView(R.layout.fragment_login);
                        preference = PreferenceManager.getDefaultSharedPreferences(this);
                        dialog.show();

                        btnSignup = dialog.findViewById(R.id.btn_SignUp);
                        btnSignup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (connectionManager.isNetworkConnected()) {
                                    Intent signupIntent = new Intent(MainActivity.this, SignUpActivity.class);
                                    startActivity(signupIntent);
                                    dialog.dismiss();

                                } else
                                    Toast.makeText(MainActivity.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();

                            }
                        });

                        btnLogin = dialog.findViewById(R.id.btn_Login);
                        // The stored loggedIn flag decides whether the dialog's button logs in or
                        // logs out.
                        if (!preference.getBoolean("loggedIn", false)) {
                            final EditText txtUsername = dialog.findViewById(R.id.txt_username);
                            final EditText txtPassword = dialog.findViewById(R.id.txt_password);
                            btnLogin.setText("Login");
                            btnLogin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The username must be non-empty and the password longer than
                                    // six characters: "secret1" (7) passes, "secret" (6) shows the
                                    // toast.
                                    if (txtUsername.getText().toString().length() > 0 && txtPassword.getText().toString().length() > 6) {
                                        // The dialog stays open; when the login succeeds,
                                        // userLogin finishes and restarts the activity, which
                                        // closes it.
                                        userLogin(txtUsername.getText().toString(), txtPassword.getText().toString());
                                    } else {
                                        Toast.makeText(MainActivity.this, "Enter valid username and password!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else if (preference.getBoolean("loggedIn", false)) {
                            final EditText txtUsername = dialog.findViewById(R.id.txt_username);
                            final EditText txtPassword = dialog.findViewById(R.id.txt_password);

                            btnLogin.setText("Logout");
                            // Zero-size layout params hide both fields while keeping them in the
                            // layout, so the dialog only shows the Logout button.
                            txtPassword.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                            txtUsername.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

                            // Puts the stored username into the hidden username field.
                            txtUsername.setText(preference.getString("username", ""));

                            btnLogin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Logout clears the stored user and restarts the activity.
                                    userLogout();
                                }
                            });
                        }
                    }
                } else
                    Toast.makeText(this, "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
                break;


            // Same dialog as the My Jobs branch, but shown whatever the username field holds; when
            // the stored loggedIn flag is true it becomes a logout button.
            case R.id.menu_login:
                drawerLayout.closeDrawers();
                if (connectionManager.isNetworkConnected()) {
                    login = new AlertDialog.Builder(MainActivity.this);
                    login.setView(R.layout.fragment_login);
                    final AlertDialog dialog = login.create();
                    dialog.setContentView(R.layout.fragment_login);
                    preference = PreferenceManager.getDefaultSharedPreferences(this);
                    dialog.show();

                    btnSignup = dialog.findViewById(R.id.btn_SignUp);
                    btnSignup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (connectionManager.isNetworkConnected()) {
                                Intent signupIntent = new Intent(MainActivity.this, SignUpActivity.class);
                                startActivity(signupIntent);
                                dialog.dismiss();

                            } else
                                Toast.makeText(MainActivity.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();

                        }
                    });

                    btnLogin = dialog.findViewById(R.id.btn_Login);
                    if (!preference.getBoolean("loggedIn", false)) {
                        final EditText txtUsername = dialog.findViewById(R.id.txt_username);
                        final EditText txtPassword = dialog.findViewById(R.id.txt_password);
                        btnLogin.setText("Login");
                        btnLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (txtUsername.getText().toString().length() > 0 && txtPassword.getText().toString().length() > 6) {
                                    userLogin(txtUsername.getText().toString(), txtPassword.getText().toString());
                                } else {
                                    Toast.makeText(MainActivity.this, "Enter valid username and password!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (preference.getBoolean("loggedIn", false)) {
                        final EditText txtUsername = dialog.findViewById(R.id.txt_username);
                        final EditText txtPassword = dialog.findViewById(R.id.txt_password);

                        btnLogin.setText("Logout");
                        txtPassword.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                        txtUsername.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

                        txtUsername.setText(preference.getString("username", ""));

                        btnLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                userLogout();
                            }
                        });
                    }
                } else
                    Toast.makeText(this, "Please Connect to Internet!", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning false means the tapped drawer item is not shown as selected.
        return false;
    }
}
