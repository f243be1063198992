/*
 * Chooses at creation between the login form and the navigation drawer, depending on whether
 * SessionManager reports a stored login, after first reporting app details to the server. The
 * login button hands the typed values to login, whose POST goes through SessionManager's request
 * queue. A successful reply stores the session and calls showDrawer, the same method a returning
 * user reaches directly. showDrawer builds the NavHostFragment and ties the toolbar and drawer
 * menu to its NavController, which onSupportNavigateUp then uses.
 */
package com.melnero.student;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one activity the screens run in: a login form until a session is stored, then the drawer
 * whose NavHostFragment shows the home screen and every other screen.
 */
public class MainActivity extends AppCompatActivity {

    private SessionManager sessionManager;
    private AppBarConfiguration appBarConfiguration;
    private NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // Runs before the login check, so it happens on every creation whether or not a session
        // exists; MainActivityTest expects it without any login.
        sessionManager.sendAppDetailsToServer();
        if (sessionManager.isLogin()) {
            showDrawer();
        } else {
            setContentView(R.layout.activity_login);
            findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the application number is trimmed; the password is sent exactly as
                    // typed, surrounding spaces included.
                    login(((EditText) findViewById(R.id.application)).getText().toString().trim(),
                            ((EditText) findViewById(R.id.password)).getText().toString());
                }
            });
        }
    }

    private void showDrawer() {
        setContentView(R.layout.activity_main);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Added once the whole layout exists: HomeFragment looks up nav_view when its view is made.
        NavHostFragment host = NavHostFragment.create(R.xml.mobile_navigation);
        // commitNow runs the transaction synchronously, so the host has been created by the next
        // line and getNavController can return its controller. Making it the primary navigation
        // fragment lets it take system back presses, which HomeFragmentTest relies on to return
        // from a tile's screen to home.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, host)
                .setPrimaryNavigationFragment(host).commitNow();
        navController = host.getNavController();
        appBarConfiguration = new AppBarConfiguration.Builder(navigationView.getMenu()).setOpenableLayout(drawer).build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        View header = navigationView.getHeaderView(0);
        // Header view 0 supplies the name, application number and zone icon views passed to
        // SessionManager; MainActivityTest reads the first two back after login.
        sessionManager.set_profile(header.findViewById(R.id.nav_header_name),
                header.findViewById(R.id.nav_header_application), navigationView,
                header.findViewById(R.id.zone_icon));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // At a top-level destination navigateUp opens the drawer, elsewhere it pops the back
        // stack, and only if it did neither does the default handling run.
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }

    /**
     * POSTs LOGIN with the application number and password. return_val 1 stores the session from
     * "details" and shows the drawer; any other value shows the server's message.
     */
    private void login(String application, String password) {
        sessionManager.showDialogBox(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessionManager.getUrl() + "/api/login.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        sessionManager.cancelDialogBox();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("return_val") == 1) {
                                // All five getString calls run before createLoginSession, so a
                                // details object missing any key throws first and nothing is
                                // stored or shown.
                                JSONObject details = jsonObject.getJSONObject("details");
                                sessionManager.createLoginSession(application, details.getString("name"),
                                        details.getString("email"), details.getString("mobile"), password,
                                        details.getString("rollno"));
                                showDrawer();
                            } else {
                                sessionManager.showDialog(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or lacks return_val or message, only
                            // reaches the log: the dialog is already closed and the login form
                            // stays as it was.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        sessionManager.cancelDialogBox();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("request", "LOGIN");
                params.put("application", application);
                params.put("password", password);
                return params;
            }
        };
        // 12500 ms is the first timeout; with Volley's default of one retry and multiplier 1, the
        // retry allows 12500 + 12500 × 1 = 25000 ms, so a server that never answers is given up
        // after about 37.5 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = sessionManager.getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
