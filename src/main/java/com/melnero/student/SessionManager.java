/*
 * Keeps the logged-in student's profile in a private SharedPreferences file and gives screens
 * shared helpers: reading that profile back, painting the zone dot, a portal base URL, one Volley
 * queue, a connectivity check, message and progress dialogs, month lists, and a background report
 * of the app version. A login writes the profile keys and sets the login flag in one commit. Later
 * reads fall back to defaults when a key is absent, and logout wipes the whole file. The zone
 * string stored here drives setZoneIcon. The progress dialog lives in a field, so showDialogBox
 * and cancelDialogBox must be called on the same instance.
 */
package com.melnero.student;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SessionManager {
    // All Shared Preferences Keys
    public static final String KEY_USERID = "application";
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL="email";
    public static final String KEY_PASS="password";
    public static final String KEY_MOBILE="mobile";
    public static final String KEY_ZONE="student_zone";
    public static final String KEY_ROLLNO="rollno";
    /**
     * Boolean flag that isLogin reads; only createLoginSession sets it true, and logoutUser's
     * clear removes it.
     */
    private static final String IS_LOGIN = "IsLoggedIn";
    /**
     * File name for the preferences; every instance opens this same file whatever Context it is
     * given, so screens see one shared session.
     */
    private static final String PREF_NAME = "sessionName";
    public ImageView zone_icon;
    private AlertDialog dialog;
    /**
     * Static, so every SessionManager instance shares one queue, which getRequestQueue creates the
     * first time it is asked.
     */
    private static RequestQueue requestQueue;
    // Shared Preferences
    SharedPreferences sharedPreferences;
    /**
     * The one editor from the constructor is reused by each write method; each write ends in
     * commit, which saves synchronously before returning.
     */
    SharedPreferences.Editor editor;

    // Context
    Context context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Constructor
    public SessionManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
    }

    /**
     * Marks the user logged in and stores the profile in a single commit; the password argument is
     * not stored and any old password entry is deleted, so getPassword returns null afterwards.
     */
    public void createLoginSession(String userid, String name, String email, String mobile, String password,String rollno) {
        editor.putBoolean(IS_LOGIN, true);

        // Storing Userid in pref
        editor.putString(KEY_USERID, userid);

        // Storing name in pref
        editor.putString(KEY_NAME, name);

        //Storing Mobile in pref
        editor.putString(KEY_MOBILE, mobile);

        // Storing email in pref
        editor.putString(KEY_EMAIL, email);

        // The password is not kept on the device; only the portal checks it
        editor.remove(KEY_PASS);
        //Storing rollno in pref
        editor.putString(KEY_ROLLNO,rollno);

        // Resets the zone to "0" on every login so an earlier session's zone does not carry over;
        // setZoneIcon hides the dot for "0" until createStudentZone stores a colour name.
        editor.putString(KEY_ZONE, "0");

        // commit changes
        editor.commit();
    }

    public void createStudentZone(String zone) {
        // Storing zone in pref
        editor.putString(KEY_ZONE, zone);
        // commit changes
        editor.commit();
    }

    /**
     * Returns "0" when no zone is stored, the same value a fresh login writes, so callers see a
     * single no-zone value.
     */
    public String getKeyZone() {
        return sharedPreferences.getString(KEY_ZONE,"0");
    }

    public String getKeyRollno() {
        return sharedPreferences.getString(KEY_ROLLNO,"0");
    }

    /**
     * clear() plus commit removes every key in the file, including the login flag and zone, so
     * isLogin is false afterwards and the getters return their defaults.
     */
    public void logoutUser() {

        editor.clear();
        editor.commit();
    }

    public boolean isLogin() {
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }

    /**
     * When logged in, fills the header views from the stored profile, with fallback text for
     * missing keys; when logged out the text views are left as they are, but the zone dot is still
     * updated.
     */
    public void set_profile(TextView name, TextView application, NavigationView navigationView, ImageView zone_icon) {
        // Check if any of the views are null
        if (name == null || application == null || zone_icon == null) {
            Log.e("set_profile", "Error: One or more views are null!");
            return;
        }

        navigationView.getMenu();
        if (isLogin()) {
            String user_name = sharedPreferences.getString(KEY_NAME, null);
            String user_application = sharedPreferences.getString(KEY_USERID, null);

            // Ensure non-null values before setting them
            if (user_name != null) {
                name.setText(user_name);
            } else {
                name.setText("Unknown Student"); // Fallback value
            }

            if (user_application != null) {
                application.setText(user_application);
            } else {
                application.setText("Unknown Application"); // Fallback value
            }
        }

        // Call the setZoneIcon method after setting profile data
        setZoneIcon(zone_icon);
    }

    /**
     * Stores the view in the zone_icon field, then picks the drawable whose name exactly matches
     * the stored zone (case-sensitive); any other value, such as the "0" default, makes the view
     * INVISIBLE so it keeps its space.
     */
    public void setZoneIcon(ImageView zone_icon){
        this.zone_icon=zone_icon;
        String student_zone=getKeyZone();
        zone_icon.setVisibility(View.VISIBLE);
        if(student_zone.equals("RED")){
            zone_icon.setBackgroundResource(R.drawable.red_dot);
        }else if(student_zone.equals("ORANGE")){
            zone_icon.setBackgroundResource(R.drawable.orange_dot);
        }else if(student_zone.equals("BLUE")){
            zone_icon.setBackgroundResource(R.drawable.blue_dot);
        }else if(student_zone.equals("YELLOW")){
            zone_icon.setBackgroundResource(R.drawable.yellow_dot);
        }else if(student_zone.equals("GREEN")){
            zone_icon.setBackgroundResource(R.drawable.green_dot);
        }else if(student_zone.equals("GREY")){
            zone_icon.setBackgroundResource(R.drawable.grey_dot);
        }else{
            zone_icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps a zone name to a hex colour string; any unmatched name, including "RED", "0" or a
     * lower-case name, gets "#FF0000", and a null zone throws because equals is called on it.
     */
    public String getZoneColor(String zone){
        if(zone.equals("GREEN")){
            return "#19B120";
        }else if(zone.equals("BLUE")){
            return "#0D47A1";
        }else if(zone.equals("ORANGE")){
            return "#FF9800";
        }else if(zone.equals("GREY")){
            return "#666666";
        }else if(zone.equals("YELLOW")){
            return "#F9A825";
        }
        return "#FF0000";
    }

    public String getEmail(){
        return sharedPreferences.getString(KEY_EMAIL, null);
    }

    public String getMobile(){
        return sharedPreferences.getString(KEY_MOBILE, null);
    }

    public String getPassword(){
        return sharedPreferences.getString(KEY_PASS, null);
    }

    public String getName(){
        return sharedPreferences.getString(KEY_NAME, null);
    }

    public String getUserid(){
        return sharedPreferences.getString(KEY_USERID, null);
    }

    /**
     * Reads the JVM system property portal.url, else the default; sendAppDetailsToServer appends
     * "apk_details.php" directly, so the base must end with a slash.
     */
    public String getUrl() {
        return System.getProperty("portal.url", "https://portal.example/");
    }

    /** The app's one Volley queue, so its dispatcher threads are started only once. */
    public RequestQueue getRequestQueue() {
        // Built from the application context so that the static queue holds no Activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Returns false when there is no active network and true for one that is connected or still
     * connecting, so it does not prove the portal is reachable.
     */
    public boolean checkConnection() {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Builds on the stored context; OK cancels the dialog, and because it is cancelable, back or
     * an outside touch also closes it.
     */
    public void showDialog(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a non-cancelable progress dialog held in the dialog field; in this code,
     * cancelDialogBox on the same instance is the only way it is closed.
     */
    public void showDialogBox(final Activity activity) {
        // Keep the existing dialog if one is already showing
        if (dialog != null && dialog.isShowing()) {
            return; // No need to show a new dialog if one is already displayed
        }

        // Ensure the activity is not null and is still active
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return; // Don't proceed if the activity is not valid
        }

        // Inflate dialog layout
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.dialog_progress, null);
        final TextView message = layout.findViewById(R.id.message_text);
        Typeface typeface = ResourcesCompat.getFont(activity, R.font.swald_bold);
        message.setTypeface(typeface);

        // Create and setup the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(layout);
        builder.setCancelable(false);
        dialog = builder.create();

        // Run on UI thread to show the dialog
        activity.runOnUiThread(() -> {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        });
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so it can be called on
     * every response path.
     */
    public void cancelDialogBox() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Index 0 holds the "Months" prompt, so January sits at 1 and each month's index equals its
     * calendar number; a new list is built on each call.
     */
    public ArrayList<String> getMonths(){
        ArrayList<String>list = new ArrayList<String>();
        list.add("Months");
        list.add("January");
        list.add("February");
        list.add("March");
        list.add("April");
        list.add("May");
        list.add("June");
        list.add("July");
        list.add("August");
        list.add("September");
        list.add("October");
        list.add("November");
        list.add("December");
        return list;
    }

    /**
     * Finds the month's position in getMonths and pads it to two digits: "March" gives index 3 and
     * returns "03", while "October" gives 10 and returns "10".
     */
    public String getMonthIndex(String month){
        int index = -1;
        ArrayList<String> list = getMonths();
        for(int i=0;i<list.size();i++){
            if(list.get(i).equals(month)){
                index = i;
            }
        }
        // Two-digit month number
        return index < 10 ? "0" + index : String.valueOf(index);
    }

    /**
     * execute runs doInBackground off the UI thread; nothing is returned to the caller.
     */
    public void sendAppDetailsToServer() {
        new SendAppDetailsTask().execute();
    }

    private class SendAppDetailsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Get app details
            String versionCode = getVersionCode();
            String versionName = getVersionName();
            String packageName = context.getPackageName();
            String url = getUrl();

            // Any failure, whether network or otherwise, is only logged, and the task does not
            // retry.
            try {
                // Send data to the API endpoint
                URL apiUrl = new URL(url + "apk_details.php");
                HttpURLConnection con = (HttpURLConnection) apiUrl.openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // Prepare data to send
                String data = "version_code=" + versionCode +
                        "&version_name=" + versionName +
                        "&package_name=" + packageName +
                        "&chktext=CHECK_TEXT_PLACEHOLDER";

                // Write data to the connection
                OutputStream os = con.getOutputStream();
                os.write(data.getBytes());
                os.flush();
                // Closing the stream finishes the request body before getResponseCode reads the
                // reply.
                os.close();

                // Check the response if needed
                int responseCode = con.getResponseCode();
                // Only a 200 reply is logged; other codes pass silently.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Successfully sent data
                    Log.d("SessionManager", "Data sent successfully!");
                }

                con.disconnect();
            } catch (Exception e) {
                Log.e("SessionManager", "Error sending app details: " + e.getMessage());
            }

            return null;
        }

        // Method to get the version code of the app
        private String getVersionCode() {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Sends versionCode as a decimal string; "N/A" is sent instead if the package
                // lookup fails.
                return String.valueOf(packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "N/A";
            }
        }

        // Method to get the version name of the app
        private String getVersionName() {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "N/A";
            }
        }
    }


}
