/*
 * Shows a student's attendance records for a month and year picked from two spinners. When the
 * view is built, the session is checked, the month spinner is filled from SessionManager and an
 * ATTENDANCE_YEARS request fills the year spinner. The search button checks both picks, clears the
 * shared record list and posts a FETCH_ATTENDANCE request to the same endpoint. Its response
 * refills that list with a header row plus one row per record, totals present and absent entries
 * and binds the list to the RecyclerView. When a month has no records, a nested NodataFragment is
 * placed in the no-data container instead.
 */
package com.melnero.student.ui.attendancedetails;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnero.student.MainActivity;
import com.melnero.student.R;
import com.melnero.student.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceDetailsFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Spinner search_index_1;
    private Spinner search_index_2;
    private TextView search_title_1;
    private TextView search_title_2;
    private ArrayList<String> search_value_1;
    private ArrayList<String> search_value_2;
    private Button search_btn;

    /**
     * Rows for the RecyclerView, shared between the search click handler, which clears it, and the
     * attendance response, which refills it; it is created later in onCreateView than the click
     * listener is set, which works because no click can arrive before that method returns.
     */
    private List<AttendanceDetailsModel> attendanceDetailsModelList;
    private AttendanceDetailsAdapter attendanceDetailsAdapter;
    private RecyclerView recyclerView;
    private LinearLayout count_attendance;
    private TextView total_absent,total_present,total_days;
    private LinearLayout noDataMessage;
    private LinearLayout error_layout;
    private TextView errorText;
    private SessionManager sessionManager;
    /**
     * Server base URL from the session; both requests append the same endpoint path to it.
     */
    private String url;


    public AttendanceDetailsFragment() {

    }

    /**
     * Storing the values as fragment arguments rather than fields lets them survive when the
     * system recreates the fragment, since onCreate reads them from the same bundle.
     */
    public static AttendanceDetailsFragment newInstance(String param1, String param2) {
        AttendanceDetailsFragment fragment = new AttendanceDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_attendance_details, container, false);
        sessionManager = new SessionManager(getContext());
        url = sessionManager.getUrl();
        // A missing connection only shows a dialog; setup still continues and both requests are
        // still queued.
        if(!sessionManager.checkConnection()){
            sessionManager.showDialog("No Internet Connection!");
        }

        // Without a login the user is sent back to MainActivity and the hosting activity is
        // finished; the view is returned before any widget is bound or any request is sent.
        if (!sessionManager.isLogin()) {
            sessionManager.logoutUser();
            startActivity(new Intent(getContext(), MainActivity.class));
            getActivity().finish();
            return rootview;
        }
        noDataMessage = rootview.findViewById(R.id.nodatamsg);
        search_title_1 = rootview.findViewById(R.id.search_title_1);
        search_title_2 = rootview.findViewById(R.id.search_title_2);
        search_index_1 = rootview.findViewById(R.id.search_index_1);
        search_index_2 = rootview.findViewById(R.id.search_index_2);
        search_btn = rootview.findViewById(R.id.search_btn);
        errorText = rootview.findViewById(R.id.error_text);
        error_layout = rootview.findViewById(R.id.error_layout);

        // search_value_2 must exist before searchIndex2 runs, because that method adds its
        // placeholder to it at once and its response handler appends years to it.
        search_value_1 = new ArrayList<>();
        search_value_2 = new ArrayList<>();

        searchIndex1("Month");
        searchIndex2("Year",errorText,error_layout);

        TextView titletxt = rootview.findViewById(R.id.textView12);
        Typeface typeface = ResourcesCompat.getFont(requireContext(), R.font.swald_bold);
        if (typeface != null) {
            titletxt.setTypeface(typeface);
        } else {
            Log.e("FontError", "Font not found!");
        }
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String month = search_index_1.getSelectedItem().toString();
                // The year check relies on "Year" being the entry searchIndex2 puts first, before
                // any year from the server.
                String year = search_index_2.getSelectedItem().toString();
                if(month.equals("Months")){
                    sessionManager.showDialog("Please Select Month");
                }else if(year.equals("Year")){
                    sessionManager.showDialog("Please Select Year.");
                }else{
                    // Clearing first keeps rows from a previous search out of the new result,
                    // since the response handler only appends; the adapter is told at once so the
                    // old rows vanish while the request runs.
                    attendanceDetailsModelList.clear();
                    if (attendanceDetailsAdapter != null) {
                        attendanceDetailsAdapter.notifyDataSetChanged();
                    }
                    // The month name is turned into the form the server receives through
                    // SessionManager before posting.
                    String indexOfMonth = sessionManager.getMonthIndex(month);
                    loadAttendanceDetails(indexOfMonth,year);
                }
            }
        });
        count_attendance = rootview.findViewById(R.id.count_attendance);
        total_days = rootview.findViewById(R.id.total_days);
        total_absent = rootview.findViewById(R.id.total_absent);
        total_present = rootview.findViewById(R.id.total_present);
        recyclerView = rootview.findViewById(R.id.attendance_recyclerview);
        attendanceDetailsModelList = new ArrayList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // On recreation the child fragment manager restores the earlier NodataFragment itself, so
        // adding one only on first creation avoids stacking a second copy.
        if(savedInstanceState==null){

            NodataFragment nodataFragment = new NodataFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.nodatamsg, nodataFragment);
            transaction.commit();
        }
        return rootview;
    }

    /**
     * Child fragment placed inside the parent's nodatamsg container to show the no-data layout; it
     * holds no state and a fresh instance replaces it each time no records come back.
     */
    public static class NodataFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.no_data_layout, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Show the no-data message if the inflated layout contains it
            LinearLayout nodata = view.findViewById(R.id.nodatamsg);

            if (nodata != null) {
                nodata.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Posts the chosen month index and year and, on success, rebuilds the list and totals; a
     * progress dialog is shown first and each listener path closes it.
     */
    private void loadAttendanceDetails(String indexOfMonth, String year) {
        sessionManager.showDialogBox(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url + "/api/attendance_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The user may have left the screen while the request ran.
                        if (!isAdded()) {
                            // The dialog is still closed here so it does not stay on screen after
                            // the fragment is gone.
                            sessionManager.cancelDialogBox();
                            return;
                        }
                        try {
                            Log.d("***Response: ", response);
                            JSONObject jsonObject = new JSONObject(response);
                            int return_val = jsonObject.getInt("return_val");
                            // Any other return_val leaves the list empty and the views unchanged
                            // apart from closing the dialog.
                            if(return_val==1){
                                if (noDataMessage!=null) {
                                    noDataMessage.setVisibility(View.GONE);
                                }
                                // The first row, built with 1 as its first argument, carries the
                                // column titles; record rows below it use 0.
                                attendanceDetailsModelList.add(new AttendanceDetailsModel(1,"DATE","FACULTY","DEPARTMENT","ATTENDANCE","PERIOD TIME"));
                                JSONArray details = jsonObject.getJSONArray("details");
                                if(details.length()>0){
                                    int presentCount = 0;
                                    int absentCount = 0;
                                    int totalDays = 0;
                                    for(int i = 0;i<details.length();i++){
                                        JSONObject value = details.getJSONObject(i);
                                        String date = value.getString("date");
                                        String attendance = value.getString("attendance");
                                        String faculty = value.getString("faculty");
                                        String department = value.getString("department");
                                        String ptime = value.getString("ptime");
                                        attendanceDetailsModelList.add(new AttendanceDetailsModel(0,date,faculty,department,attendance,ptime));
                                        // Values other than PRESENT or ABSENT still count toward
                                        // totalDays. For four records PRESENT, ABSENT, PRESENT and
                                        // one other value, the totals shown are 4 days, 2 present
                                        // and 1 absent.
                                        if(attendance.equals("PRESENT")){
                                            presentCount = presentCount+1;
                                        }if(attendance.equals("ABSENT")){
                                            absentCount = absentCount + 1;
                                        }
                                        totalDays = totalDays+1;
                                    }
                                    total_days.setText(totalDays+"");
                                    total_present.setText(presentCount+"");
                                    total_absent.setText(absentCount+"");
                                    count_attendance.setVisibility(View.VISIBLE);
                                    // A new adapter is made for each non-empty result, wrapping
                                    // the same shared list.
                                    attendanceDetailsAdapter = new AttendanceDetailsAdapter(attendanceDetailsModelList);
                                    recyclerView.setAdapter(attendanceDetailsAdapter);
                                    attendanceDetailsAdapter.notifyDataSetChanged();
                                }else{
                                    Log.d("***Response: ", String.valueOf(noDataMessage));
                                    if(noDataMessage!=null){
                                        noDataMessage.setVisibility(View.VISIBLE);
                                    }
                                    NodataFragment nodataFragment = new NodataFragment();
                                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                    transaction.replace(R.id.nodatamsg, nodataFragment);
                                    // commitAllowingStateLoss is used because the response can
                                    // arrive after the activity has saved its state, where a plain
                                    // commit would throw IllegalStateException.
                                    transaction.commitAllowingStateLoss();
                                }
                            }

                        } catch (JSONException e) {
                            // A malformed response is only logged; rows added before the failure
                            // stay in the list and the dialog is still closed below.
                            e.printStackTrace();
                        }
                        sessionManager.cancelDialogBox();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getContext returns null once the fragment is detached, so the toast is skipped
                // then.
                if (getContext() != null) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
                sessionManager.cancelDialogBox();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The request key selects the action on the shared endpoint; application carries
                // the logged-in user's id from the session.
                params.put("request", "FETCH_ATTENDANCE");
                params.put("application", sessionManager.getUserid());
                params.put("month", indexOfMonth);
                params.put("year", year);
                return params;
            }
        };
        // 12.5 second timeout per attempt with Volley's default retry count and backoff
        // multiplier; the years request uses the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = sessionManager.getRequestQueue();
        requestQueue.add(stringRequest);

    }

    /**
     * Sets the month label and fills the month spinner from the list SessionManager returns; no
     * network call is made for months.
     */
    private void searchIndex1(String title_1) {
        search_title_1.setText(title_1);
        search_value_1 = sessionManager.getMonths();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, search_value_1 );
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        search_index_1.setAdapter(arrayAdapter);
    }


    /**
     * Shows the placeholder at once, then asks the server for the years to offer and rebuilds the
     * spinner when the answer arrives.
     */
    private void searchIndex2(String title_2, TextView errorText, LinearLayout error_layout) {
        search_title_2.setText(title_2);
        search_value_2.add(title_2);
        // Until the years arrive, or if their request fails, the spinner holds just "Year".
        search_index_2.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, search_value_2));

        sessionManager.showDialogBox(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url + "/api/attendance_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("***Response: ", response);
                            JSONObject jsonObject = new JSONObject(response);
                            int return_val = jsonObject.getInt("return_val");
                            // Years are appended after the placeholder in the order the server
                            // sends them, so index 0 stays the unselected state the click handler
                            // checks for.
                            if (return_val == 1) {
                                error_layout.setVisibility(View.GONE);
                                JSONArray details = jsonObject.getJSONArray("details");
                                for (int i = 0; i < details.length(); i++) {
                                    JSONObject object = details.getJSONObject(i);
                                    String year = object.getString("year");
                                    search_value_2.add(year);
                                }
                            }else if(return_val == 0){
                                error_layout.setVisibility(View.VISIBLE);
                                String message = jsonObject.getString("message");
                                errorText.setText(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sessionManager.cancelDialogBox();
                        // The adapter is rebuilt after every response, including a parse failure,
                        // so the spinner shows whatever years were appended before it.
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),
                                android.R.layout.simple_spinner_item, search_value_2);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        search_index_2.setAdapter(arrayAdapter);
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
                sessionManager.cancelDialogBox();

            }
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                // No month or year is sent here; only the action and the user id.
                params.put("request","ATTENDANCE_YEARS");
                params.put("application",sessionManager.getUserid());
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = sessionManager.getRequestQueue();
        requestQueue.add(stringRequest);

    }

}
