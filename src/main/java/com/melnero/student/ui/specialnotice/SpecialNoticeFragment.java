/*
 * Lists special notices for the logged-in user and shows a placeholder when there are none.
 * onCreateView runs the same setup as the profile screen (session, connection warning, font, login
 * check) and then calls loadNoticeDetails, which posts a SPECIAL_NOTICE request. The response
 * listener first checks that the fragment is still attached. It then either fills noticeModelList
 * and attaches a NoticeAdapter, or hides the list and places NoticeFragment.NodataFragment in the
 * nodatamsg container through the child fragment manager. The progress dialog opened before the
 * request is closed on every path, including parse failures and network errors.
 */
package com.melnero.student.ui.specialnotice;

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

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.melnero.student.ui.notice.NoticeAdapter;
import com.melnero.student.ui.notice.NoticeFragment;
import com.melnero.student.ui.notice.NoticeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SpecialNoticeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SpecialNoticeFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Created in onCreateView and only appended to by the response listener.
     */
    private List<NoticeModel> noticeModelList;
    private NoticeAdapter noticeAdapter;
    private SessionManager sessionManager;
    private String url;
    /**
     * Looked up after the login check; the listener checks it for null before each visibility
     * change, and the child fragment transaction uses the same view id as its container.
     */
    private LinearLayout nodatalayout;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";






    /**
     * Arguments go into the Bundle, which the system keeps when it recreates the fragment, unlike
     * values passed to a constructor.
     */
    public static SpecialNoticeFragment newInstance(String param1, String param2) {
        SpecialNoticeFragment fragment = new SpecialNoticeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The system recreates fragments through this no-argument constructor, so it must stay public.
     */
    public SpecialNoticeFragment() {

    }
    private String mParam1;
    private String mParam2;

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
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_special_notice, container, false);

        recyclerView = v.findViewById(R.id.spl_notice_recyclerview);
        // SessionManager supplies the base URL, user id, request queue and progress dialog used
        // below.
        sessionManager = new SessionManager(getContext());
        url = sessionManager.getUrl();

//        To check whether the user has internet connection or not
        if(!sessionManager.checkConnection()){
            // This is only a warning; setup and the request still go ahead.
            sessionManager.showDialog("No Internet Connection!");
        }
        TextView notice = v.findViewById(R.id.textView20);
        Typeface typeface = ResourcesCompat.getFont(requireContext(), R.font.swald_bold);
        if (typeface != null) {
            notice.setTypeface(typeface);
        } else {
            Log.e("FontError", "Font not found!");
        }


        if (!sessionManager.isLogin()){
            // Clears the session, opens MainActivity and finishes the host activity; returning
            // here skips the list setup and the request.
            sessionManager.logoutUser();
            Intent i = new Intent(getContext(), MainActivity.class);
            startActivity(i);
            getActivity().finish();
            return v;
        }
        nodatalayout = v.findViewById(R.id.nodatamsg);
        noticeModelList = new ArrayList<>();
//Setting the Notice Page recyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        loadNoticeDetails();
        return v;
    }
    /**
     * Every listener path closes the dialog opened here, so any new early return must also call
     * cancelDialogBox.
     */
    private void loadNoticeDetails(){
        sessionManager.showDialogBox(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url + "/api/notice.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The user may have left the screen while the request ran.
                        if (!isAdded()) {
                            sessionManager.cancelDialogBox();
                            return;
                        }
                        // Logs the full raw response body at debug level.
                        Log.d("***Response",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without return_val changes no views; only the dialog is
                            // closed after the try block.
                            if(jsonObject.has("return_val")){
                                int val = jsonObject.getInt("return_val");
                                // Only return_val 1 leads to reading details; an empty details
                                // array is then handled like a non-1 value, with the no-data
                                // layout shown and the list hidden.
                                if (val == 1){
                                    if(nodatalayout!=null){
                                        nodatalayout.setVisibility(View.GONE);
                                    }
                                    recyclerView.setVisibility(View.VISIBLE);
                                    JSONArray jsonArray = jsonObject.getJSONArray("details");
                                    if(jsonArray.length()>0){
                                        for (int i = 0; i<jsonArray.length(); i++){
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            String file_link = jsonObject1.getString("file_link");
                                            String head = jsonObject1.getString("head");
                                            String faculty = jsonObject1.getString("faculty");
                                            // show_new must be an integer; a missing key or a
                                            // non-numeric value throws and leaves the loop, so
                                            // earlier items stay in the list but no adapter is
                                            // attached.
                                            int show_new = jsonObject1.getInt("show_new");
                                            // NoticeModel takes head, file_link, faculty and
                                            // show_new in that order, which differs from the order
                                            // the keys are read.
                                            noticeModelList.add(new NoticeModel(head,file_link,faculty,show_new));

                                        }
                                        // Created after the loop, so a details array of three
                                        // entries is bound as three rows at once.
                                        noticeAdapter = new NoticeAdapter(noticeModelList);
                                        recyclerView.setAdapter(noticeAdapter);
                                        noticeAdapter.notifyDataSetChanged();
                                    }else{
                                        Log.d("***Response: ",String.valueOf(nodatalayout));
                                        if(nodatalayout!=null){
                                            nodatalayout.setVisibility(View.VISIBLE);
                                        }
                                        // This placeholder is NoticeFragment's nested
                                        // NodataFragment, not the one declared at the end of this
                                        // class.
                                        NoticeFragment.NodataFragment nodataFragment = new NoticeFragment.NodataFragment();

                                        FragmentManager fragmentManager = getChildFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        // replace removes any fragment already in the nodatamsg
                                        // container, so a repeated empty reply does not stack
                                        // placeholders.
                                        fragmentTransaction.replace(R.id.nodatamsg,nodataFragment);
                                        // The commit runs later on the main thread, and is allowed
                                        // after the state was saved, e.g. with the app in the
                                        // background.
                                        fragmentTransaction.commitAllowingStateLoss();
                                        // The list is hidden so that only the placeholder is
                                        // visible.
                                        recyclerView.setVisibility(View.GONE);
                                    }



                                }
                                else{
                                    // Same no-data handling as the empty-array case, here for any
                                    // return_val other than 1.
                                    Log.d("***Response: ",String.valueOf(nodatalayout));
                                    if(nodatalayout!=null){
                                        nodatalayout.setVisibility(View.VISIBLE);

                                    }
                                    NoticeFragment.NodataFragment nodataFragment = new NoticeFragment.NodataFragment();

                                    FragmentManager fragmentManager = getChildFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.nodatamsg,nodataFragment);
                                    fragmentTransaction.commitAllowingStateLoss();
                                    recyclerView.setVisibility(View.GONE);
                                }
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
                        // A null context means the fragment is detached, so the toast is skipped
                        // while the dialog is still closed.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        sessionManager.cancelDialogBox();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("request","SPECIAL_NOTICE");
                // The user id is read from SessionManager when Volley builds the body, not taken
                // from a field stored earlier.
                map.put("application_no",sessionManager.getUserid());
                return map;
            }
        };
        // Each attempt gets a 12 500 ms timeout, with the library's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //sending the request
        RequestQueue requestQueue = sessionManager.getRequestQueue();
        requestQueue.add(stringRequest);
    }
    /**
     * Inflates no_data_layout and makes its nodatamsg view visible once created; it is static so
     * the system can recreate it without an outer instance.
     */
    public static class NodataFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.no_data_layout, container, false);
        }
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Show the LinearLayout here
            LinearLayout noDataLayout = view.findViewById(R.id.nodatamsg);
            if (noDataLayout != null) {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
