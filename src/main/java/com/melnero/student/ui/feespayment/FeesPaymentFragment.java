/*
 * Shows the student's pending fees as cards. onCreateView checks the login, sets up the list and
 * calls loadFeesPayment, which POSTs the student's ids through the shared Volley queue while
 * SessionManager shows a progress dialog. The JSON reply carries three flags, and each flag equal
 * to 1 adds one FeesPaymentModel card with its breakdown rows to the list the adapter reads,
 * always in the order semester, university exam, yearly. The empty-state views start visible and
 * are hidden once any card is added. The dialog is closed on both the success path and the error
 * path.
 */
package com.melnero.student.ui.feespayment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnero.student.MainActivity;
import com.melnero.student.R;
import com.melnero.student.SessionManager;
import com.melnero.student.ui.attendancedetails.AttendanceDetailsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FeesPaymentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FeesPaymentFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    private List<FeesPaymentModel> feesPaymentModelList;
    private FeesPaymentAdapter feesPaymentAdapter;
    private SessionManager sessionManager;
    private TextView no_data_available;
    private ImageView fees_payment_empty_box;
    private String url;
    public FeesPaymentFragment() {
        // Required empty public constructor
    }


    /**
     * Puts both strings into the arguments Bundle, which onCreate reads back; Fragment arguments
     * survive when the system recreates the fragment.
     */
    public static FeesPaymentFragment newInstance(String param1, String param2) {
        FeesPaymentFragment fragment = new FeesPaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There are no arguments when the fragment is built with the public constructor instead of
        // newInstance, and then both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fees_payment, container, false);
        // SessionManager provides the server base address, the login state, the progress dialog
        // and the request queue that loadFeesPayment uses.
        sessionManager = new SessionManager(getContext());
        url = sessionManager.getUrl();
        no_data_available = view.findViewById(R.id.no_data_available);
        fees_payment_empty_box = view.findViewById(R.id.fees_payment_empty_box);

        TextView title = view.findViewById(R.id.textView21);
        Typeface typeface = ResourcesCompat.getFont(requireContext(), R.font.swald_bold);
        // If getFont yields null, the title keeps its default typeface and only an error is
        // logged.
        if (typeface != null) {
            title.setTypeface(typeface);
        } else {
            Log.e("FontError", "Font not found!");
        }

        // A missing connection only shows a dialog and loading still goes ahead, so a failed
        // request ends up in the Volley error listener.
        if(!sessionManager.checkConnection()) {
            sessionManager.showDialog("No Internet Connection!");
        }
        // A lost session clears the stored login, opens MainActivity and finishes the host
        // activity. Returning early skips the list setup and the request, so recyclerView stays
        // unset.
        if(!sessionManager.isLogin()) {
            sessionManager.logoutUser();
            startActivity(new Intent(getContext(), MainActivity.class));
            getActivity().finish();
            return view;
        }
        recyclerView = view.findViewById(R.id.fees_payment_recyclerview);
        // The list starts empty and only the response handler fills it, so no adapter is attached
        // until the first card exists.
        feesPaymentModelList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        loadFeesPayment();
        return view;
    }

    private void loadFeesPayment() {
        // The empty-state views are shown before the request, so they stay up if the reply adds no
        // card or the request fails.
        no_data_available.setVisibility(View.VISIBLE);
        fees_payment_empty_box.setVisibility(View.VISIBLE);
        sessionManager.showDialogBox(getActivity());
        // Volley sends the map from getParams as a form-encoded POST body to the fees endpoint
        // under the session's base address.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url + "/api/fees_payment.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when a flag is missing or not numeric,
                            // and then none of the three sections runs.
                            int semester_fee = jsonObject.getInt("semester_fee");
                            int university_fee = jsonObject.getInt("university_fee");
                            int fees_payment = jsonObject.getInt("fees_payment");
                            if (semester_fee == 1) {
                                // Only element 0 of semester_details is read, and getJSONObject(0)
                                // throws on an empty array. The breakdown gets a label row and one
                                // amount row equal to total_fees.
                                JSONObject fees_object = jsonObject.getJSONArray("semester_details").getJSONObject(0);
                                List<AttendanceDetailsModel> attendanceDetailsModelList = new ArrayList<>();
                                // The first argument is 1 for the label row and 0 for each amount
                                // row; the trailing arguments are the same for every row.
                                attendanceDetailsModelList.add(new AttendanceDetailsModel(1,"Fees Type","Amount","","","PERIOD TIME"));
                                attendanceDetailsModelList.add(new AttendanceDetailsModel(0,fees_object.getString("fees_title"),"\u20B9 "+fees_object.getString("total_fees"),"","","PERIOD TIME"));
                                feesPaymentModelList.add(new FeesPaymentModel(
                                        "Semester Fee",
                                        fees_object.getString("fees_title"),
                                        fees_object.getString("fees_in_word"),
                                        fees_object.getString("total_fees"),
                                        fees_object.getString("payment_url"),
                                        attendanceDetailsModelList
                                ));
                                // Each section makes a new adapter over the same growing list and
                                // attaches it, so the last adapter set shows every card added so
                                // far. For example, with semester_fee 1 and fees_payment 1 the
                                // final adapter holds two cards.
                                feesPaymentAdapter = new FeesPaymentAdapter(feesPaymentModelList);
                                recyclerView.setAdapter(feesPaymentAdapter);
                                feesPaymentAdapter.notifyDataSetChanged();
                                no_data_available.setVisibility(View.GONE);
                                fees_payment_empty_box.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (university_fee == 1) {
                                JSONObject fees_object = jsonObject.getJSONArray("university_details").getJSONObject(0);
                                List<AttendanceDetailsModel> attendanceDetailsModelList = new ArrayList<>();
                                attendanceDetailsModelList.add(new AttendanceDetailsModel(1,"Fees Type","Amount","","","PERIOD TIME"));
                                attendanceDetailsModelList.add(new AttendanceDetailsModel(0,fees_object.getString("fees_title"),"\u20B9 "+fees_object.getString("total_fees"),"","","PERIOD TIME"));
                                feesPaymentModelList.add(new FeesPaymentModel(
                                        "University Exam Fees",
                                        fees_object.getString("fees_title"),
                                        fees_object.getString("fees_in_word"),
                                        fees_object.getString("total_fees"),
                                        fees_object.getString("payment_url"),
                                        attendanceDetailsModelList

                                ));
                                feesPaymentAdapter = new FeesPaymentAdapter(feesPaymentModelList);
                                recyclerView.setAdapter(feesPaymentAdapter);
                                feesPaymentAdapter.notifyDataSetChanged();
                                no_data_available.setVisibility(View.GONE);
                                fees_payment_empty_box.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            // Unlike the other two sections, the yearly card gets one breakdown
                            // row for each entry in details, showing its name and its fees with
                            // the rupee sign in front.
                            if (fees_payment == 1) {
                                JSONObject fees_object = jsonObject.getJSONArray("fees_details").getJSONObject(0);
                                JSONArray details = fees_object.getJSONArray("details");
                                List<AttendanceDetailsModel> attendanceDetailsModelList = new ArrayList<>();
                                attendanceDetailsModelList.add(new AttendanceDetailsModel(1,"Fees Type","Amount","","","PERIOD TIME"));
                                for (int i = 0 ; i < details.length(); i++){
                                    JSONObject detail = details.getJSONObject(i);
                                    attendanceDetailsModelList.add(new AttendanceDetailsModel(0,detail.getString("name"),"\u20B9 "+detail.getString("fees"),"","","PERIOD TIME"));
                                }
                                feesPaymentModelList.add(new FeesPaymentModel(
                                        "Yearly Fees",
                                        fees_object.getString("fees_title"),
                                        fees_object.getString("fees_in_word"),
                                        fees_object.getString("total_fees"),
                                        fees_object.getString("payment_url"),
                                        attendanceDetailsModelList
                                ));
                                feesPaymentAdapter = new FeesPaymentAdapter(feesPaymentModelList);
                                recyclerView.setAdapter(feesPaymentAdapter);
                                feesPaymentAdapter.notifyDataSetChanged();
                                no_data_available.setVisibility(View.GONE);
                                fees_payment_empty_box.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            // Runs only when every flag is exactly 0. A flag with any value other
                            // than 0 or 1 adds no card and also skips this branch, leaving the
                            // views as loadFeesPayment first set them.
                            if (semester_fee == 0 && university_fee == 0 && fees_payment == 0) {
                                no_data_available.setVisibility(View.VISIBLE);
                                fees_payment_empty_box.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A parse failure keeps any card an earlier section already added,
                            // because the list changes only at each add and that section's adapter
                            // was already attached.
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog closes whether or not parsing
                        // succeeded.
                        sessionManager.cancelDialogBox();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getContext is null once the fragment is detached, so the toast is
                        // skipped then, but the dialog is still closed.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        sessionManager.cancelDialogBox();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("request", "FEES_PAYMENT");
                params.put("application", sessionManager.getUserid());
                params.put("rollno", sessionManager.getKeyRollno());
                return params;
            }
        };
        // Sets an initial timeout of 12500 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every load goes through the app's one request queue.
        RequestQueue queue = sessionManager.getRequestQueue();
        queue.add(stringRequest);
    }
}
