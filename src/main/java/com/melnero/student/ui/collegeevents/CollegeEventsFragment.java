/*
 * Shows college events filtered by month and year for the logged-in user. onCreateView checks the
 * session, fills the month spinner from SessionManager and starts a POST that loads the available
 * years into the year spinner. The search button maps the chosen month to an index and requires a
 * real year. It then empties the shared event list and calls loadEventsData, which posts the user
 * id, month and year and fills the list from the JSON reply. The event list, the adapter and the
 * RecyclerView are fields shared between the click handler and the Volley callbacks, which run
 * later on the main thread.
 */
package com.melnero.student.ui.collegeevents;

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

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

public class CollegeEventsFragment extends Fragment
{
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private SessionManager sessionManager;
    /**
     * Base server address, read from the session in onCreateView; both requests append
     * /api/college_events.php to it, so it must be set before searchIndex2 or loadEventsData runs.
     */
    private String url;

    private CollegeEventsAdapter collegeEventsAdapter;
    /**
     * One list is reused across searches: the click handler clears it, loadEventsData appends to
     * it, and each new adapter wraps this same instance.
     */
    private List<CollegeEventsModel> collegeEventsModelList;
    private RecyclerView recyclerView;

    private TextView search_title_1,search_title_2,errorText;
    private Spinner search_index_1,search_index_2;
    private Button search_btn;
    private ArrayList<String> search_value_1,search_value_2;
    private LinearLayout error_layout;



    public CollegeEventsFragment()
    {
        // Required empty public constructor
    }



    /**
     * Stores the two values in the arguments Bundle rather than in fields, because the framework
     * recreates fragments through the empty constructor and restores only the arguments; onCreate
     * reads them back.
     */
    public static CollegeEventsFragment newInstance(String param1, String param2)
    {
        CollegeEventsFragment fragment = new CollegeEventsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_college_events, container, false);

        sessionManager = new SessionManager(getContext());
        url = sessionManager.getUrl();

        // A failed connection check only shows a dialog; setup continues and the requests below
        // are still sent.
        if(!sessionManager.checkConnection())
        {
            sessionManager.showDialog("No Internet Connection!");
        }

        // When not logged in, the session is cleared, MainActivity is started and nothing is
        // loaded.
        if(!sessionManager.isLogin())
        {
            sessionManager.logoutUser();
            startActivity(new Intent(getContext(), MainActivity.class));
            getActivity().finish();
            return view;
        }

        TextView textView = view.findViewById(R.id.textView12);
        Typeface typeface = ResourcesCompat.getFont(requireContext(), R.font.swald_bold);
        // ResourcesCompat.getFont returns null when the font cannot be loaded; the title then
        // keeps its default typeface and the failure is only logged.
        if (typeface != null) {
            textView.setTypeface(typeface);
        } else {
            Log.e("FontError", "Font not found!");
        }

        // These views are looked up here and passed into searchIndex2, whose response handler
        // shows the error layout with the server's message when return_val is 0.
        TextView errorText = view.findViewById(R.id.error_text);
        LinearLayout error_layout = view.findViewById(R.id.error_layout);

        search_title_1 = view.findViewById(R.id.search_title_1);
        search_title_2 = view.findViewById(R.id.search_title_2);

        search_index_1 = view.findViewById(R.id.search_index_1);
        search_index_2 = view.findViewById(R.id.search_index_2);

        search_btn = view.findViewById(R.id.search_btn);

        // Both lists exist before the spinner setup below: searchIndex1 replaces the first with
        // the session's months, and searchIndex2 appends to the second.
        search_value_1 = new ArrayList<>();
        search_value_2 = new ArrayList<>();

        // Called only after the titles, spinners and sessionManager are set, because both methods
        // write to them; the year call also starts the first network request.
        searchIndex1("Month");
        searchIndex2("Year",errorText,error_layout);

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchValue1 = search_index_1.getSelectedItem().toString();
                String searchValue2 = search_index_2.getSelectedItem().toString();

                // The month index defaults to "0", which is what is sent when the selection equals
                // "Months"; any other month name is mapped by sessionManager.getMonthIndex.
                String month_index = "0";

                if(!searchValue1.equals("Months"))
                {
                    month_index = sessionManager.getMonthIndex(searchValue1);
                }

                // The year spinner's first item is the placeholder "Year" added by searchIndex2,
                // so picking it shows a dialog and sends no request.
                if(!searchValue2.equals("Year"))
                {
                    // Clearing first makes each search replace the previous results instead of
                    // adding to them. The notify keeps a displayed adapter's row count in step
                    // with the emptied list, and the null check covers searches made before any
                    // load has built an adapter.
                    collegeEventsModelList.clear();
                    if (collegeEventsAdapter != null) {
                        collegeEventsAdapter.notifyDataSetChanged();
                    }
                    loadEventsData(month_index,searchValue2);
                }
                else
                {
                    sessionManager.showDialog("Please Select Year.");
                }
            }
        });

        recyclerView = view.findViewById(R.id.events_recyclerview);
        // The list is created after the click listener is attached but before the view is
        // returned, so it exists by the time any click can reach clear().
        collegeEventsModelList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        return view;
    }

    private void loadEventsData(String month_index,String year)
    {
        // The progress dialog opened here is closed in both the success and the error callback.
        sessionManager.showDialogBox(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url + "/api/college_events.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when return_val is missing or not a
                            // number, which jumps to the catch; any value other than 1 leaves the
                            // list empty and shows nothing more.
                            int returnval = jsonObject.getInt("return_val");
                            if (returnval == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("details");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String headings = object.getString("heading");
                                    String details = object.getString("detail");
                                    String date = object.getString("date");
                                    // Inside the loop this local url hides the field and holds the
                                    // event's relative file path, which the adapter later appends
                                    // to the fixed host.
                                    String url = object.getString("file_url");

                                    collegeEventsModelList.add(new CollegeEventsModel(date,headings,details,url));
                                }

                                // A new adapter around the same list is built and attached on
                                // every successful load; the field keeps it so the next search can
                                // notify it after clearing.
                                collegeEventsAdapter = new CollegeEventsAdapter(collegeEventsModelList);
                                recyclerView.setAdapter(collegeEventsAdapter);
                                collegeEventsAdapter.notifyDataSetChanged();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the progress dialog closes whether parsing
                        // succeeded or threw JSONException.
                        sessionManager.cancelDialogBox();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // The fragment can be detached by the time the error arrives; getContext is then
                // null and the toast is skipped, while the dialog is still cancelled.
                if (getContext() != null) {
                    Toast.makeText(getContext(),error.getMessage(),Toast.LENGTH_LONG).show();
                }
                sessionManager.cancelDialogBox();
            }
        })
        {
            // Volley form-encodes this map into the POST body; month and year are the values
            // captured from the click, for example month "0" with the chosen year.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("request", "FETCH_EVENTS");
                params.put("application", sessionManager.getUserid());
                params.put("month",month_index);
                params.put("year",year);
                return params;
            }
        };
        // Each attempt waits up to 12500 ms for a socket response; the retry count and backoff
        // come from Volley's defaults.
        int socketTimeout = 12500;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = sessionManager.getRequestQueue();
        requestQueue.add(stringRequest);
    }

    private void searchIndex1(String value)
    {
        search_title_1.setText(value);
        // The month names shown, which are later passed to getMonthIndex, come from
        // SessionManager; the empty list made in onCreateView is replaced.
        search_value_1 = sessionManager.getMonths();


        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(),android.R.layout.simple_spinner_item,search_value_1);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        search_index_1.setAdapter(arrayAdapter);
    }

    /**
     * Fetches the list of event years (EVENTS_YEARS) and fills the year spinner. Until a response
     * arrives, the spinner holds only the placeholder.
     */
    private void searchIndex2(String value,TextView errortext,LinearLayout error_layout)
    {
        search_title_2.setText(value);
        search_value_2.add(value);
        // Attaching this adapter now means getSelectedItem in the search handler returns the
        // placeholder rather than null while the request is pending.
        search_index_2.setAdapter(new ArrayAdapter(getContext(),android.R.layout.simple_spinner_item,search_value_2));
        sessionManager.showDialogBox(getActivity());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url + "/api/college_events.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int returnval = jsonObject.getInt("return_val");
                            if (returnval == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("details");
                                // Years are appended after the placeholder; for example, two
                                // entries in details give a three-item spinner with "Year" first.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String year = object.getString("year");
                                    search_value_2.add(year);
                                }
                            }
                            // A return_val of 0 reveals the error layout with the server's
                            // message, and a missing message key throws into the catch; values
                            // other than 0 and 1 change nothing.
                            if(returnval == 0)
                            {
                                error_layout.setVisibility(View.VISIBLE);
                                String errorMessage = jsonObject.getString("message");
                                errortext.setText(errorMessage);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sessionManager.cancelDialogBox();
                        // The spinner adapter is rebuilt after the try/catch, so this runs on
                        // success, on return_val 0 and after a parse failure, showing whatever
                        // years were collected.
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(),android.R.layout.simple_spinner_item,search_value_2);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        search_index_2.setAdapter(arrayAdapter);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getContext() != null) {
                    Toast.makeText(getContext(),error.getMessage(),Toast.LENGTH_LONG).show();
                }
                sessionManager.cancelDialogBox();
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                // This request sends only the request type and no user id.
                params.put("request", "EVENTS_YEARS");
                return params;
            }
        };
        int socketTimeout = 12500;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = sessionManager.getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
