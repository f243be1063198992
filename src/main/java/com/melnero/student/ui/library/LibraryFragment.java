/*
 * Shows the logged-in student's library records as a vertical list of cards. onCreateView inflates
 * the layout and builds a SessionManager to get the server base URL. It warns when offline and
 * sends the user back to MainActivity if no login is stored; otherwise it styles the title,
 * prepares the RecyclerView and calls loadLibrarydetails once. That method posts the student's
 * user id to the library endpoint through the session's shared Volley queue. Its callbacks turn
 * the JSON reply into LibraryFragmentModel entries shown through a new LibraryFragmentAdapter, or
 * reveal an empty-state text, and they close the progress dialog opened before the request.
 */
package com.melnero.student.ui.library;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Created in onCreateView and filled by the response listener; the adapter is handed this same
     * list object, not a copy.
     */
    private List<LibraryFragmentModel> libraryFragmentModels;
    private LibraryFragmentAdapter libraryFragmentAdapter;
    /**
     * Server base URL from SessionManager; endpoint paths are appended to it with no separator
     * added, e.g. base + "api/library_details.php".
     */
    private String url;
    private SessionManager sessionManager;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    public LibraryFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the argument Bundle so they survive the fragment being recreated;
     * onCreate reads them back under the same keys.
     */
    public static LibraryFragment newInstance(String param1, String param2) {
        LibraryFragment fragment = new LibraryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the no-arg constructor instead of
        // newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        // loadLibrarydetails relies on this field and on url being set before it runs.
        sessionManager = new SessionManager(view.getContext());
        url = sessionManager.getUrl();

        // Check for Internet Connection-----------------
        if(sessionManager.checkConnection() == false){
            // Only a warning: the rest of setup and the network request still run while offline.
            sessionManager.showDialog("No Internet Connection!");
        }

        if(sessionManager.isLogin() == false){
            // With no stored login the session is cleared, MainActivity is started and the host
            // activity finished. The early return skips the list setup and the request, so
            // recyclerView and the model list stay null for this view.
            sessionManager.logoutUser();
            Intent intent = new Intent(getContext(),MainActivity.class);
            startActivity(intent);
            getActivity().finish();
            return view;
        }

        TextView title = view.findViewById(R.id.libtextView);

// Load the font
        Typeface typeface = ResourcesCompat.getFont(requireContext(), R.font.swald_bold);

// Check if the typeface is loaded successfully
        if (typeface != null) {
            // Set the font to the TextView
            title.setTypeface(typeface);
        } else {
            // getFont returns null when the font cannot be loaded; the title then keeps its
            // default typeface and the failure is only logged.
            Log.e("FontError", "Font not found!");
        }


        recyclerView = view.findViewById(R.id.lib_recyclerview);
        // A fresh list for each created view; it stays empty until the reply arrives.
        libraryFragmentModels = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The request is asynchronous: no adapter is attached to the RecyclerView until the
        // response listener runs.
        loadLibrarydetails();
        return view;
    }

    private void loadLibrarydetails() {
        // The progress dialog opened here is closed by cancelDialogBox in both the success and the
        // error callback.
        sessionManager.showDialogBox(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url + "api/library_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Responce", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // getInt throws JSONException if return_val is missing or not numeric,
                            // which jumps to the catch and leaves the list without an adapter.
                            int return_val = object.getInt("return_val");

                            // Only 1 means records were returned; any other value shows the
                            // empty-state text instead.
                            if (return_val == 1) {
                                JSONArray jsonArray = object.getJSONArray("details");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // Every key is required: getString throws on a missing one,
                                    // which abandons the loop before the adapter is attached.
                                    String book_name = jsonObject.getString("book_name");
                                    String subject = jsonObject.getString("subject");
                                    String author = jsonObject.getString("author");
                                    String access_no = jsonObject.getString("accessno");
                                    String call_no = jsonObject.getString("callno");
                                    String issue_date = jsonObject.getString("issuedate");
                                    String return_date = jsonObject.getString("returndate");
                                    String status = jsonObject.getString("status");


                                    // Each display field gets a ": " prefix so the card reads as
                                    // label then value, e.g. book_name "Algebra" becomes ":
                                    // Algebra". Status stays bare because the adapter compares it
                                    // to "Issued".
                                    LibraryFragmentModel libraryFragmentModel = new LibraryFragmentModel(": "+book_name,
                                            ": "+subject,
                                            ": "+author,
                                            ": "+access_no,
                                            ": "+call_no,
                                            ": "+issue_date,
                                            ": "+return_date, status);
                                    libraryFragmentModels.add(libraryFragmentModel);
                                }
                                // A new adapter wrapping the shared list is attached on each
                                // successful reply.
                                libraryFragmentAdapter = new LibraryFragmentAdapter(libraryFragmentModels);
                                recyclerView.setAdapter(libraryFragmentAdapter);
                                libraryFragmentAdapter.notifyDataSetChanged();
                            } else if (getView() != null) {
                                TextView textView = getView().findViewById(R.id.textView25);
                                textView.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog also closes when parsing fails.
                        sessionManager.cancelDialogBox();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getContext() is null once the fragment is detached; the toast is then
                        // skipped but the dialog is still closed.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        sessionManager.cancelDialogBox();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form-encoded POST fields. The user id is read from the
                // session when the request body is built.
                Map<String, String> params = new HashMap<>();
                params.put("request", "STUDENT_LIBRARY_DETAILS");
                params.put("application", sessionManager.getUserid());
                return params;
            }
        };
        // 12500 ms initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the queue held by SessionManager rather than creating a new one per request.
        RequestQueue requestQueue = sessionManager.getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
