/*
 * Loads the signed-in student's fee slips from the server and lists them in a vertical
 * RecyclerView through FeeSlipAdapter. onCreateView sets the heading font, checks connectivity and
 * login, prepares the list and the layout manager, then calls loadFeeSlip. That method posts a
 * form request with the user id and roll number, both read from SessionManager. Its response
 * callback turns each entry of the details array into a FeeSlipModel before attaching a new
 * adapter. A progress dialog stays open from queueing until either callback runs.
 */
package com.melnero.student.ui.feeslip;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeSlipFragment extends Fragment {

    private SessionManager sessionManager;
    private String url;
    private List<FeeSlipModel> feeSlipModelList;

    private RecyclerView recyclerView;
    private FeeSlipAdapter feeSlipAdapter;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fee_slip, container, false);
        TextView textViewHeading = root.findViewById(R.id.textView3);
        // Set before the login check, so the heading font is applied even when the user is sent
        // back to MainActivity.
        Typeface typeface = ResourcesCompat.getFont(requireContext(), R.font.swald_bold);
        if (typeface != null) {
            textViewHeading.setTypeface(typeface);
        } else {
            Log.e("FontError", "Font not found!");
        }
        sessionManager = new SessionManager(getContext());
        url = sessionManager.getUrl();

        // This is only a warning; the login check and the request still follow.
        if (!sessionManager.checkConnection()) {
            sessionManager.showDialog("No Internet Connection!");
        }

        // When the user is not logged in, the session is cleared, MainActivity is started and no
        // request is sent.
        if (!sessionManager.isLogin()) {
            sessionManager.logoutUser();
            startActivity(new Intent(getContext(), MainActivity.class));
            getActivity().finish();
            return root;
        }

        // Created after the login check, so the list stays null on the logout path, where no
        // request is sent.
        feeSlipModelList = new ArrayList<>();
        recyclerView = root.findViewById(R.id.fee_slip_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // lays the recycler view out as a vertical list
        recyclerView.setLayoutManager(layoutManager);
        loadFeeSlip();
        return root;
    }

    private void loadFeeSlip() {
        sessionManager.showDialogBox(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url+"/api/fee_slip.php"  , new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("***Response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int status = object.getInt("return_val");

                            // A return_val other than 1 leaves the list empty and attaches no
                            // adapter, without any message. A missing or non-numeric return_val
                            // throws instead, and the exception is only printed.
                            if (status == 1) {
                                JSONArray jsonArray = object.getJSONArray("details");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // A missing key among type, session, semester, date,
                                    // print_slip and total_fees throws JSONException and ends the
                                    // loop.
                                    String type = jsonObject.getString("type");
                                    String session = jsonObject.getString("session");
                                    String semester = jsonObject.getString("semester");
                                    String date_time = jsonObject.getString("date");
                                    String print_slip = jsonObject.getString("print_slip");

                                    // The roll number comes from the session rather than the
                                    // reply, so every row gets the same one. An empty string and
                                    // the total prefixed with Rs. fill the last two arguments; for
                                    // example, a total_fees of 4500 becomes Rs. 4500.
                                    FeeSlipModel feeSlipModel = new FeeSlipModel(session, sessionManager.getKeyRollno(), semester
                                            ,print_slip,type, date_time, "" ,"Rs. "+ jsonObject.getString("total_fees"));
                                    feeSlipModelList.add(feeSlipModel);
                                }
                                // Built only after the whole array has parsed, so a JSONException
                                // partway through attaches no adapter.
                                feeSlipAdapter = new FeeSlipAdapter(feeSlipModelList);
                                recyclerView.setAdapter(feeSlipAdapter); // rec. view bound with the adapter
                                feeSlipAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so that the dialog also closes when parsing
                        // fails or when return_val is not 1.
                        sessionManager.cancelDialogBox();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The toast is skipped when the fragment is detached; the dialog is closed
                        // either way.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        sessionManager.cancelDialogBox();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields in the POST body. rollno carries the same session value that
                // each row displays.
                Map<String, String> map = new HashMap<String, String>();
                map.put("request", "FEES_SLIP_LIST");
                map.put("application", sessionManager.getUserid());
                map.put("rollno", sessionManager.getKeyRollno());
                return map;
            }
        };
        // With a backoff multiplier of 1, the single retry waits up to 25000 ms, twice the first
        // attempt's 12500 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                12500, // 12.5 seconds timeout
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,  // one retry
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT  // multiplier
        ));

        // Add the request to the app's request queue
        RequestQueue queue = sessionManager.getRequestQueue();
        queue.add(stringRequest);
    }
}
