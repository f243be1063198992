/*
 * Shows the notice list with pull-to-refresh and an empty-state panel. onCreateView sets up
 * SessionManager and redirects to MainActivity when no login is stored. Otherwise it styles the
 * title, prepares the RecyclerView, loads notices and wires the swipe gesture to reload.
 * loadNoticeDetails posts a fixed request name to the notice endpoint. Its listener rebuilds
 * noticeModelList from the JSON and attaches a new NoticeAdapter, or hides the list and places a
 * NodataFragment in the nodatamsg container.
 */
package com.melnero.student.ui.notice;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class NoticeFragment extends Fragment {

    /**
     * The swipe spinner is turned off right after a reload is queued, not when the reply arrives.
     */
    public SwipeRefreshLayout swiperefresh;
    private RecyclerView recyclerView;
    private List<NoticeModel> noticeModelList;
    private NoticeAdapter noticeAdapter;
    private SessionManager sessionManager;
    private String url;
    /**
     * Container for the empty-state panel. It is shown and holds a NodataFragment whenever no
     * notices are listed, and it is hidden when a successful reply arrives.
     */
    private LinearLayout noDataMessage;

    public NoticeFragment() {

    }

    public static NoticeFragment newInstance(String param1, String param2) {
        NoticeFragment fragment = new NoticeFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        swiperefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.notice_recyclerview);

        // Both url and the dialog helpers used by loadNoticeDetails come from this instance.
        sessionManager = new SessionManager(getContext());
        url = sessionManager.getUrl();

        // Check for Internet Connection-----------------
        if(sessionManager.checkConnection() == false){
            // Only a warning: setup and the first request still run while offline.
            sessionManager.showDialog("No Internet Connection!");
        }

        noDataMessage = view.findViewById(R.id.nodatamsg);

        // Check for Login status------------------------
        if(sessionManager.isLogin() == false){
            // With no stored login the session is cleared, MainActivity is started and the host
            // activity finished. The early return skips the list setup, the first load and the
            // refresh listener.
            sessionManager.logoutUser();
            Intent intent = new Intent(getContext(),MainActivity.class);
            startActivity(intent);
            getActivity().finish();
            return view;
        }

        TextView title = view.findViewById(R.id.textView20);

// Load the font
        Typeface typeface = ResourcesCompat.getFont(requireContext(), R.font.swald_bold);

// Check if the typeface is loaded successfully
        if (typeface != null) {
            // Set the font to the TextView
            title.setTypeface(typeface);
        } else {
            // A missing font is only logged; the title keeps its default typeface.
            Log.e("FontError", "Font not found!");
        }


        // Created once per view and passed to every adapter built from it; successful non-empty
        // reloads clear and refill it.
        noticeModelList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The first load is queued before the refresh listener is attached; each swipe queues
        // another request.
        loadNoticeDetails();

        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadNoticeDetails();
                        // Stops the swipe spinner at once; the progress dialog opened by
                        // loadNoticeDetails covers the pending request.
                        swiperefresh.setRefreshing(false);
                    }
                }
        );

        return view;
    }

    /**
     * Posts the NOTICE_WEBSITE request and updates either the list or the empty panel from the
     * reply; it shows a progress dialog until a callback runs.
     */
    private void loadNoticeDetails() {
        sessionManager.showDialogBox(getActivity());
        // The path begins with "/" and is joined directly to the base URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url + "/api/notice.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The user may have left the screen while the request ran.
                        if (!isAdded()) {
                            // The dialog is closed before bailing out, and the early return keeps
                            // getChildFragmentManager below from being called on a detached
                            // fragment.
                            sessionManager.cancelDialogBox();
                            return;
                        }
                        try {
                            Log.d("Response:",response);
                            JSONObject object = new JSONObject(response);

                            // A reply without return_val is only logged; the list and the empty
                            // panel keep their current state.
                            if (object.has("return_val")) {
                                int return_val = object.getInt("return_val");

                                // return_val 1 with a non-empty details array fills the list.
                                // Either 1 with an empty array or any other value shows the empty
                                // panel instead.
                                if (return_val == 1) {
                                    // Show RecyclerView and hide the "No Data" message
                                    if (noDataMessage != null) {
                                        noDataMessage.setVisibility(View.GONE);
                                    }
                                    // The list is made visible before the array length is checked;
                                    // the empty-array branch hides it again.
                                    recyclerView.setVisibility(View.VISIBLE);

                                    JSONArray jsonArray = object.getJSONArray("details");
                                    if (jsonArray.length() > 0) {
                                        // Drop the previously loaded notices before reloading
                                        noticeModelList.clear();
                                        // Process the data if available
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Rows are rebuilt from the reply in array order; the
                                            // list was cleared just before, so a refresh does not
                                            // repeat earlier notices.
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                                            String file_link = jsonObject.getString("file_link");
                                            String head = jsonObject.getString("head");
                                            int show_new = jsonObject.getInt("show_new");
                                            String date = jsonObject.getString("date");

                                            // Add the date to the head if available
                                            if (!date.equals("")) {
                                                // The date is appended in parentheses, e.g. head
                                                // "Holiday" with date "D" gives "Holiday (D)". An
                                                // empty date leaves the head unchanged.
                                                head = head + " (" + date + ")";
                                            }

                                            // Faculty is always "0" here, so NoticeAdapter treats
                                            // these as non-faculty notices and opens their links
                                            // under its fixed site address.
                                            noticeModelList.add(new NoticeModel(head, file_link, "0", show_new));
                                        }
                                        // A new adapter is built on every successful load,
                                        // wrapping the same list object.
                                        noticeAdapter = new NoticeAdapter(noticeModelList);
                                        recyclerView.setAdapter(noticeAdapter);
                                        noticeAdapter.notifyDataSetChanged();
                                    } else {
                                        // No data, show the "No Data" message
                                        Log.d("***Response: ", String.valueOf(noDataMessage));
                                        if (noDataMessage != null) {
                                            noDataMessage.setVisibility(View.VISIBLE);
                                        }
                                        // Show the placeholder fragment
                                        NodataFragment nodataFragment = new NodataFragment();
                                        // The child fragment manager scopes the placeholder to
                                        // this fragment. replace swaps out any placeholder left by
                                        // an earlier empty reply instead of adding another.
                                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                        transaction.replace(R.id.nodatamsg, nodataFragment);
                                        // commitAllowingStateLoss lets the commit go through even
                                        // if the reply arrives after the host's state was saved;
                                        // the transaction is then not restored.
                                        transaction.commitAllowingStateLoss();
                                        // Hide the RecyclerView
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Handle other cases where return_val is not 1
                                    Log.d("***Response: ", String.valueOf(noDataMessage));
                                    if (noDataMessage != null) {
                                        noDataMessage.setVisibility(View.VISIBLE);
                                    }
                                    // Show the placeholder fragment
                                    NodataFragment nodataFragment = new NodataFragment();
                                    // Same placeholder steps as the empty-array branch, for a
                                    // return_val other than 1.
                                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                    transaction.replace(R.id.nodatamsg, nodataFragment);
                                    transaction.commitAllowingStateLoss();
                                    // Hide the RecyclerView
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                // The response has no return_val key
                                Log.e("JSON Error", "'return_val' key not found in the JSON object");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("JSON Exception", e.getMessage());
                        }
                        // Runs after the try/catch, so the dialog closes on parse errors and on
                        // the missing-key path as well.
                        sessionManager.cancelDialogBox();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getContext() is null once the fragment is detached; the toast is then
                        // skipped, but the dialog is still closed.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        sessionManager.cancelDialogBox();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                // Only the request name is sent; unlike the library request, no user id is
                // included.
                Map<String, String> params = new HashMap<>();
                params.put("request", "NOTICE_WEBSITE");
                return params;
            }
        };
        // 12500 ms initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = sessionManager.getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Static nested class with an implicit no-arg constructor, which lets the fragment manager
     * recreate it.
     */
    public static class NodataFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the "No Data" layout
            return inflater.inflate(R.layout.no_data_layout, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Set the visibility of the "No Data" message to VISIBLE
            LinearLayout noDataMessage = view.findViewById(R.id.nodatamsg);
            // The null check covers a no_data_layout that has no nodatamsg view.
            if (noDataMessage != null) {
                noDataMessage.setVisibility(View.VISIBLE);
            }
        }
    }


}
