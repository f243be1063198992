/*
 * Lets a student pick a month and a year and lists the holidays the server returns for that
 * choice. When the view is created it checks the login, fills the month spinner from
 * SessionManager, and posts a HOLIDAY_YEARS request whose response fills the year spinner. The
 * search button turns the two selections into month and year values and calls loadHolidayData.
 * That method posts FETCH_HOLIDAYS and fills holidayModelList, the list shared with the
 * HolidayAdapter on the RecyclerView. Both requests go to holidays.php under the session's base
 * URL and keep SessionManager's progress dialog up until a response or an error arrives.
 */
package com.melnero.student.ui.holiday;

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

import androidx.annotation.Nullable;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HolidayFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HolidayFragment extends Fragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public HolidayFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments travel in a Bundle rather than a constructor, so the framework can recreate the
     * fragment through the empty constructor and still restore them.
     */
    public static HolidayFragment newInstance(String param1, String param2) {
        HolidayFragment fragment = new HolidayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private String url;
    private SessionManager sessionManager;

    private TextView search_title_1, search_title_2;
    private Spinner search_index_1, search_index_2;
    private Button search_btn;
    private ArrayList<String> search_value_1, search_value_2;
    private RecyclerView recyclerView;
    private List<HolidayModel> holidayModelList;
    private HolidayAdapter holidayAdapter;

    private TextView errorText;
    private LinearLayout error_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_holiday, container, false);

        // The base URL is read once here and reused by both requests, so later changes to the
        // session URL do not reach this view.
        sessionManager = new SessionManager(getContext());
        url = sessionManager.getUrl();

        // A missing connection only shows a dialog; setup goes on and the requests later fail
        // through their error listeners.
        if (!sessionManager.checkConnection()) {
            sessionManager.showDialog("No Internet Connection!");
        }

        //checking if the user is logged in or not
        if (!sessionManager.isLogin()) {
            // When the user is not logged in, the session is cleared, MainActivity is started and
            // the host activity finishes. The early return skips all view wiring, so none of the
            // spinner or list fields are set in that case.
            sessionManager.logoutUser();
            startActivity(new Intent(getContext(), MainActivity.class));
            getActivity().finish();
            return root;
        }

        TextView titleTextView = root.findViewById(R.id.textView12);
        Typeface customFont = ResourcesCompat.getFont(requireContext(), R.font.swald_bold); //custom Font

        // If the font lookup yields null, the title keeps its default typeface and only a log
        // entry records it.
        if (customFont != null) {
            titleTextView.setTypeface(customFont);
        } else {
            Log.e("FontError", "Font not found!");
        }

        search_title_1 = root.findViewById(R.id.search_title_1);
        search_title_2 = root.findViewById(R.id.search_title_2);
        search_index_1 = root.findViewById(R.id.search_index_1);
        search_index_2 = root.findViewById(R.id.search_index_2);
        search_btn = root.findViewById(R.id.search_btn);

        // Created before searchIndex2 runs, because that method adds the placeholder into
        // search_value_2 straight away.
        search_value_1 = new ArrayList<>();
        search_value_2 = new ArrayList<>();

        errorText = root.findViewById(R.id.error_text);
        error_layout = root.findViewById(R.id.error_layout);

        // The month spinner is filled at once from SessionManager. The year spinner holds only
        // the placeholder until the years response arrives.
        searchIndex1("Month");
        // Passes the error views in so the years response can show a server message in the error
        // layout.
        searchIndex2("Year", errorText, error_layout);

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem is never null here, because each spinner always holds at least
                // its placeholder.
                String current_month_val = search_index_1.getSelectedItem().toString();
                String current_year_val = search_index_2.getSelectedItem().toString();

                String search_key_val_1 = "";
                // If the month entry "Months" is selected, the month sent is "0"; any other name
                // is turned into its index by SessionManager.getMonthIndex.
                if (!current_month_val.equals("Months")) {
                    search_key_val_1 = sessionManager.getMonthIndex(current_month_val);
                } else {
                    search_key_val_1 = "0";
                }

                // Starts as the placeholder; if the year is still the placeholder, a dialog asks
                // for a year and no request is sent.
                String search_key_val_2 = "Year";
                if (!current_year_val.equals("Year")) {
                    search_key_val_2 = current_year_val;
                } else {
                    sessionManager.showDialog("Please Select Year.");
                }

                if (!current_year_val.equals("Year")) {
                    // Safe to use here because the listener only runs on a tap, after onCreateView
                    // has assigned holidayModelList below. Clearing first stops results from an
                    // earlier search from mixing with the new ones.
                    holidayModelList.clear();
                    if (holidayAdapter != null) {
                        holidayAdapter.notifyDataSetChanged();
                    }
                    // Reveals the list area the first time a search is made.
                    root.findViewById(R.id.holiday_list).setVisibility(View.VISIBLE);
                    loadHolidayData(search_key_val_1, search_key_val_2);
                }
            }
        });

        // Only the layout manager is set here; an adapter is attached only when the first holiday
        // response arrives.
        recyclerView = root.findViewById(R.id.holiday_recyclerview);
        holidayModelList = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        return root;
    }

    /**
     * Posts FETCH_HOLIDAYS with the user id and the chosen month and year. Each result is appended
     * to holidayModelList and the list is shown through a newly created HolidayAdapter. The
     * progress dialog is shown before queuing and closed in both the response and error listeners.
     */
    private void loadHolidayData(String current_month_val, String current_year_val) {
        sessionManager.showDialogBox(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, url + "/api/holidays.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Only a return_val of 1 is treated as success; any other value empties the
                    // list and shows "No data available!".
                    if (jsonObject.getInt("return_val")==1) {
                        JSONArray holiday_data = jsonObject.getJSONArray("details");

                        // Each element must carry the keys heading, detail and date. A missing key
                        // throws a JSONException, which ends the loop and leaves the elements
                        // already added in the list.
                        for (int i = 0; i < holiday_data.length(); i++) {
                            JSONObject res_data = holiday_data.getJSONObject(i);
                            String holiday_heading = res_data.getString("heading");
                            String holiday_detail = res_data.getString("detail");
                            String holiday_date = res_data.getString("date");

                            // Values are passed in the order date, heading, detail.
                            holidayModelList.add(new HolidayModel(holiday_date, holiday_heading, holiday_detail));
                        }

                        // A new adapter is built on every response, and it wraps the same list
                        // object the search button clears.
                        holidayAdapter = new HolidayAdapter(holidayModelList);
                        recyclerView.setAdapter(holidayAdapter);
                        holidayAdapter.notifyDataSetChanged();
                    } else {
                        holidayModelList.clear();
                        holidayAdapter = new HolidayAdapter(holidayModelList);
                        recyclerView.setAdapter(holidayAdapter);
                        holidayAdapter.notifyDataSetChanged();

                        sessionManager.showDialog("No data available!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Outside the try block, so the progress dialog also closes after a JSONException.
                sessionManager.cancelDialogBox();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The fragment may already be detached when Volley delivers the error, so the
                // Toast is skipped when there is no context.
                if (getContext() != null) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
                sessionManager.cancelDialogBox();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these values as the form-encoded POST body.
                HashMap<String, String> map = new HashMap<>();

                map.put("request", "FETCH_HOLIDAYS");
                map.put("application", sessionManager.getUserid());
                map.put("month", current_month_val);
                map.put("year", current_year_val);

                return map;
            }
        };

        // Uses a 12500 ms initial timeout together with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = sessionManager.getRequestQueue();
        queue.add(request);
    }

    /**
     * Fills the month spinner at once from SessionManager.getMonths, with no network request;
     * init_val only sets the heading text.
     */
    private void searchIndex1(String init_val) {
        search_title_1.setText(init_val);
        search_value_1 = sessionManager.getMonths();

        ArrayAdapter<String> ad = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, search_value_1);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        search_index_1.setAdapter(ad);
    }

    /**
     * Puts init_val in as the first spinner entry, so position 0 is always the placeholder the
     * search button tests for. It then posts HOLIDAY_YEARS and appends each returned year after
     * that placeholder.
     */
    private void searchIndex2(String init_val, TextView errorText, LinearLayout errorLayout) {
        search_title_2.setText(init_val);
        search_value_2.add(init_val);
        // A temporary adapter, so the spinner shows the placeholder while the request is pending.
        search_index_2.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, search_value_2));

        sessionManager.showDialogBox(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, url + "/api/holidays.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int return_val = jsonObject.getInt("return_val");
                    // For a return_val of 1, each element of details supplies one year string, in
                    // server order.
                    if(return_val == 1){
                        JSONArray values = jsonObject.getJSONArray("details");

                        for (int i = 0; i < values.length(); i++) {
                            JSONObject res_data = values.getJSONObject(i);
                            String year_value = res_data.getString("year");
                            search_value_2.add(year_value);
                        }
                    }

                    // For a return_val of 0, the error layout is shown with the server's message;
                    // other values change nothing but the spinner rebuild below.
                    if (return_val == 0) {
                        errorLayout.setVisibility(View.VISIBLE);
                        String error_message = jsonObject.getString("message");
                        errorText.setText(error_message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after any result, even a parse failure, so the dialog closes and the
                // spinner is rebuilt from whatever search_value_2 holds by then.
                sessionManager.cancelDialogBox();
                // Rebuilt with a drop-down resource so the added years appear in the popup; the
                // list always keeps the placeholder at position 0.
                ArrayAdapter<String> ad = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, search_value_2);
                ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                search_index_2.setAdapter(ad);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner keeps only the placeholder after a failed request, so searching is
                // blocked until the fragment is created again.
                if (getContext() != null) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
                sessionManager.cancelDialogBox();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();

                // The years request sends only the request type, with no user id, month or year.
                map.put("request", "HOLIDAY_YEARS");

                return map;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = sessionManager.getRequestQueue();
        queue.add(request);
    }
}
