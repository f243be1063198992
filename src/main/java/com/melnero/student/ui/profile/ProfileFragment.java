/*
 * Shows the logged-in user's profile as a vertical list of title/value rows fetched from the
 * server. onCreateView reads the base URL and user id from SessionManager, warns when offline and
 * applies the heading font. It then either sends a logged-out user back to MainActivity, or
 * prepares the empty list and layout manager and calls loadProfileDetails. That method posts a
 * HOME_PAGE request, and its listener fills profileModelList from the reply and attaches a
 * ProfileAdapter; the success and error paths both close the progress dialog it opens.
 */
package com.melnero.student.ui.profile;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class ProfileFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public RecyclerView recyclerView;
    public ProfileAdapter profileAdapter;
    /**
     * Created in onCreateView before the request is queued, so the response listener can append to
     * it.
     */
    public List<ProfileModel> profileModelList;
    public SessionManager sessionManager;
    /**
     * Base server address from SessionManager; each request path is appended to it.
     */
    private String url;
    /**
     * The user id is captured when the view is created and sent as the application form field.
     */
    public String application;

    public ProfileFragment() {
        // Required empty public constructor
    }
    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileFragment.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_profile, container, false);
        recyclerView = view.findViewById(R.id.profile_recyclerview);

        sessionManager = new SessionManager(getContext());
        url = sessionManager.getUrl();
        application = sessionManager.getUserid();

//        To check whether the user has internet connection or not
        if (!sessionManager.checkConnection()) {
            // This is only a warning: setup continues and the request is still queued.
            sessionManager.showDialog("No Internet Connection!");
        }
        TextView profile = view.findViewById(R.id.textView20);
        Typeface typeface = ResourcesCompat.getFont(requireContext(), R.font.swald_bold);

        if (typeface != null) {
            profile.setTypeface(typeface);
        } else {
            Log.e("FontError", "Font not found!");
        }
        if (!sessionManager.isLogin()) {

            // Clears the session, opens MainActivity and finishes the host activity; the early
            // return skips the list setup and the network call.
            sessionManager.logoutUser();
            Intent i = new Intent(getContext(), MainActivity.class);
            startActivity(i);
            getActivity().finish();
            return view;
        }

        profileModelList = new ArrayList<>();
//Setting the Profile Page recyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        loadProfileDetails();


        return view;
    }
    /**
     * The progress dialog opened here must be closed on every outcome, which is why the success
     * listener cancels it after the try/catch and the error listener cancels it as well.
     */
    private void loadProfileDetails(){
        sessionManager.showDialogBox(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url + "/api/homepage.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when return_val is missing or not
                            // numeric, which skips the list and falls through to closing the
                            // dialog; any value other than 1 leaves the screen empty with no
                            // message.
                            int val = jsonObject.getInt("return_val");
                            if (val == 1){
                                JSONArray jsonArray = jsonObject.getJSONArray("details");
                                for (int i = 0; i<jsonArray.length(); i++){
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // Each entry's title becomes the row's head and its value
                                    // becomes the name, so {"title":"Personal","value":"--"} is
                                    // drawn as a heading row.
                                    profileModelList.add(new ProfileModel(jsonObject1.getString("title"),jsonObject1.getString("value")));
                                }
                                // The adapter is attached only after every entry has been added,
                                // so the first layout already sees the full list.
                                profileAdapter = new ProfileAdapter(profileModelList);
                                recyclerView.setAdapter(profileAdapter);
                                profileAdapter.notifyDataSetChanged();
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                        sessionManager.cancelDialogBox();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        sessionManager.cancelDialogBox();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("request","HOME_PAGE");
                map.put("application",application);
                return map;
            }
        };
        // Each attempt gets a 12 500 ms (12.5 s) timeout, while the library's default retry count
        // and backoff multiplier are kept.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //sending the request
        RequestQueue requestQueue = sessionManager.getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
