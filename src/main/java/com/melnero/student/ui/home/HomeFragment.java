/*
 * Builds the home screen: it greets the logged-in student, shows a grid of ten feature tiles and
 * asks the server for the student's zone. loadStudentZone posts HOME_PAGE_ZONE with the user id
 * and the app version. When the zone is not empty, it stores the zone through SessionManager,
 * shows a marquee banner in the zone's color and sets the zone icon both here and in the
 * navigation drawer header. When the zone is empty, those views are hidden. A back-press callback
 * tied to the view lifecycle replaces the default back action with an exit confirmation dialog.
 */
package com.melnero.student.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnero.student.MainActivity;
import com.melnero.student.R;
import com.melnero.student.SessionManager;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment{

    private String url;

    public HomeFragment() {
        // Required empty public constructor
    }

    private List<HomePageModel> homePageModelList;
    private HomePageAdapter homePageAdapter;
    public SessionManager sessionManager;
    public String application;
    public TextView zone_marquee, student_name_user, student_name;
    public ImageView zone_icon, student_zone_icon;
    public RelativeLayout relativeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        sessionManager = new SessionManager(getContext());
        url = sessionManager.getUrl();

        // Only warns; the login check and the zone request still go ahead without a connection.
        if(!sessionManager.checkConnection()){
            sessionManager.showDialog("No Internet Connection!");
        }

        //checking if the user is logged in or not
        if(!sessionManager.isLogin()){
            // When the user is not logged in, the session is cleared, MainActivity is started, and
            // the view returns before any field below is assigned.
            sessionManager.logoutUser();
            startActivity(new Intent(getContext(), MainActivity.class));
            getActivity().finish();
            return root;
        }

        // The zone icon lives in the host activity's drawer header, so the activity's layout must
        // contain nav_view with at least one header view.
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        zone_icon = headerView.findViewById(R.id.zone_icon);

        GridView gridView = root.findViewById(R.id.gridView);

        relativeLayout = root.findViewById(R.id.relativeLayout);
        student_zone_icon = root.findViewById(R.id.student_zone_icon);
        zone_marquee = root.findViewById(R.id.zone_marquee);
        student_name = root.findViewById(R.id.student_name);
        student_name_user = root.findViewById(R.id.student_name_user);

        // The same stored name fills both the greeting (prefixed with "Hi ") and the plain
        // user-name label.
        String get_student_name = sessionManager.getName();

        // Selected so the long zone message can scroll as a marquee.
        zone_marquee.setSelected(true);
        student_name.setText("Hi "+get_student_name);
        student_name_user.setText(get_student_name);

        // These title strings are matched word for word by HomePageAdapter's click handler, so
        // renaming a tile here also needs the matching branch changed there.
        ArrayList<HomePageModel> utilsArrayList = new ArrayList<>();
        utilsArrayList.add(new HomePageModel("FEES SLIP", R.drawable.fees_slip));
        utilsArrayList.add(new HomePageModel("FEES PAYMENT", R.drawable.fees_payment));
        utilsArrayList.add(new HomePageModel("EXAM RESULT", R.drawable.exam_res));
        utilsArrayList.add(new HomePageModel("EXAM ANSWER", R.drawable.exam_ans));
        utilsArrayList.add(new HomePageModel("ATTENDANCE", R.drawable.attendance));
        utilsArrayList.add(new HomePageModel("NOTICE", R.drawable.notice));
        utilsArrayList.add(new HomePageModel("SPECIAL NOTICE", R.drawable.spnotice));
        utilsArrayList.add(new HomePageModel("HOLIDAYS", R.drawable.holidays));
        utilsArrayList.add(new HomePageModel("EVENTS", R.drawable.event));
        utilsArrayList.add(new HomePageModel("LIBRARY DETAILS", R.drawable.library));

        HomePageAdapter adapter = new HomePageAdapter(root.getContext(), utilsArrayList);
        gridView.setAdapter(adapter);

        // Runs after the views above are found, because its response writes into relativeLayout,
        // the marquee and both zone icons.
        loadStudentZone();

        // Handle back button press
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            // Added with getViewLifecycleOwner() and enabled from the start, so the callback is
            // removed when this view is destroyed and back is handled normally again.
            @Override
            public void handleOnBackPressed() {
                // Ask before leaving the app
                showBackButtonDialog();
            }
        });

        return root;
    }

    private void loadStudentZone(){
        sessionManager.showDialogBox(getActivity());
        // Reached only after the login check passes. The progress dialog opened above is closed in
        // both listeners.
        StringRequest request = new StringRequest(Request.Method.POST, url + "/api/homepage.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("***Response: ", response);
                    JSONObject jsonObject = new JSONObject(response);

                    int return_val = jsonObject.getInt("return_val");

                    // A return_val other than 1 leaves the banner and icons in their layout state.
                    if(return_val == 1){
                        String get_student_zone = jsonObject.getString("student_zone");

                        // An empty zone string hides the banner and both zone icons instead of
                        // showing them.
                        if(!get_student_zone.isEmpty()) {
                            String message = jsonObject.getString("message");

                            // The color is looked up before the zone is stored, so the lookup
                            // depends only on the zone string just received.
                            String zone_color = sessionManager.getZoneColor(get_student_zone);
                            // Stores the zone in the session before setZoneIcon runs twice below.
                            sessionManager.createStudentZone(get_student_zone);
                            relativeLayout.setVisibility(View.VISIBLE);

                            // Tab characters after the message leave blank space at the end of the
                            // scrolling text, so each repeat of the marquee starts after a gap.
                            zone_marquee.setText(message+" (\t You are in "+get_student_zone+" Zone \t)  \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t \t");
                            // Color.parseColor needs a color string it can parse, such as
                            // "#RRGGBB"; here the string is whatever getZoneColor returns for this
                            // zone.
                            zone_marquee.setTextColor(Color.parseColor(zone_color));
                            sessionManager.setZoneIcon(zone_icon);
                            sessionManager.setZoneIcon(student_zone_icon);
                        } else{
                            relativeLayout.setVisibility(View.INVISIBLE);
                            zone_icon.setVisibility(View.INVISIBLE);
                            student_zone_icon.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Outside the try block, so the dialog closes even when parsing fails.
                sessionManager.cancelDialogBox();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the dialog first, so it is gone whichever message is then chosen.
                sessionManager.cancelDialogBox();

                String errorMessage;

                // Checked in order, and the first matching Volley error type picks the text. Any
                // other type falls back to the error's own message.
                if (error instanceof NetworkError) {
                    errorMessage = "Network error. Please check your internet connection.";
                } else if (error instanceof ServerError) {
                    errorMessage = "Server error. Please try again later.";
                } else if (error instanceof TimeoutError) {
                    errorMessage = "Request timed out. Please try again.";
                } else if (error instanceof NoConnectionError) {
                    errorMessage = "No internet connection. Please try again later.";
                } else {
                    errorMessage = error.getMessage();
                }

                // Show a more detailed error message
                if (getContext() != null) {
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
                Log.e("VolleyError", "Error: " + error.getMessage(), error);
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                // Sent as the form POST body together with the app's version name and version
                // code, read from PackageManager.
                HashMap<String, String> params = new HashMap<>();
                params.put("request", "HOME_PAGE_ZONE");
                params.put("application", sessionManager.getUserid());

                try {
                    Context mContext = getContext();
                    // Package info for the app's own package name is read twice, once for each
                    // value.
                    String version_name = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                    int version_code = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;

                    params.put("version_name", version_name);
                    params.put("version_code", String.valueOf(version_code));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        // Uses a 12500 ms initial timeout together with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = sessionManager.getRequestQueue();
        queue.add(request);
    }

    /**
     * Non-cancelable, so the user must choose Yes, which finishes the host activity, or No, which
     * only closes the dialog.
     */
    private void showBackButtonDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, id) -> requireActivity().finish())
                .setNegativeButton("No", null);
        AlertDialog alert = builder.create();
        alert.show();

        // getButton returns the dialog's buttons only after show() has created them, so the colors
        // are set after show and each button is null-checked.
        Button yesButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        if (yesButton != null) {
            yesButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.yes_button_color)); // Change text color for "Yes" button
        }

        Button noButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (noButton != null) {
            noButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.no_button_color)); // Change text color for "No" button
        }
    }

}
