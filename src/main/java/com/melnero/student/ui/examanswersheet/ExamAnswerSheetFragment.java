/*
 * Loads the logged-in user's exam answer sheets once each time the view is created and shows them
 * in a RecyclerView. onCreateView sets up the session, the title font and the layout manager,
 * returns early for a logged-out session, then calls loadExamAnswerSheet. That method posts the
 * request type and the user id. It turns each JSON entry into an ExamAnswerSheetModel in the
 * shared list and attaches a new adapter over it, or shows a dialog when the server reports no
 * data. The progress dialog opened before the request is closed in both callbacks.
 */
package com.melnero.student.ui.examanswersheet;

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

public class ExamAnswerSheetFragment extends Fragment
{
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * url holds the server base address from the session; loadExamAnswerSheet appends
     * /api/answer_sheet.php to it.
     */
    private String mParam1,mParam2,url;
    private SessionManager sessionManager;


    private ExamAnswerSheetAdapter examAnswerSheetAdapter;
    /**
     * Created in onCreateView after the login check and filled only by the success callback.
     */
    private List<ExamAnswerSheetModel> examAnswerSheetModelList;
    private RecyclerView recyclerView;

    public ExamAnswerSheetFragment() {
        // Required empty public constructor
    }


    public static ExamAnswerSheetFragment newInstance(String param1, String param2) {
        ExamAnswerSheetFragment fragment = new ExamAnswerSheetFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_answer_sheet, container, false);
        // The RecyclerView is found before the login check, but its layout manager is set only
        // after that check, so a logged-out view gets no manager.
        recyclerView = view.findViewById(R.id.answer_sheet_recyclerview);

        sessionManager = new SessionManager(getContext());
        url = sessionManager.getUrl();

        TextView textView = view.findViewById(R.id.textView9);
        Typeface typeface = ResourcesCompat.getFont(requireContext(), R.font.swald_bold);
        if (typeface != null) {
            textView.setTypeface(typeface);
        } else {
            Log.e("FontError", "Font not found!");
        }

        // The connection check only warns; loading still goes ahead when offline.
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

        // The list and the layout manager must exist before loadExamAnswerSheet runs, because its
        // callback appends to the list and attaches the adapter to this RecyclerView.
        examAnswerSheetModelList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Runs on every onCreateView, so recreating the view sends a new request that fills a new,
        // empty list.
        loadExamAnswerSheet();

        return view;
    }

    private void loadExamAnswerSheet()
    {
        sessionManager.showDialogBox(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url + "/api/answer_sheet.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only return_val 1 builds rows; any other number shows "No data
                            // available", and a missing or non-numeric value throws into the
                            // catch.
                            int returnval = jsonObject.getInt("return_val");
                            if (returnval == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("details");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // Server keys map to model fields: paper_name to the exam
                                    // name, exam_duration to the duration and so on. Each
                                    // getString throws if its key is absent; entries already added
                                    // then stay in the list, but no adapter is attached.
                                    String exam_name = object.getString("paper_name");
                                    String duration = object.getString("exam_duration");
                                    String full_mark = object.getString("full_marks");
                                    String pass_mark = object.getString("pass_marks");
                                    String total_question = object.getString("total_question");
                                    String answer_url = object.getString("answer_url");
                                    
                                    examAnswerSheetModelList.add(new ExamAnswerSheetModel(exam_name,duration,full_mark,pass_mark,total_question,answer_url));
                                }

                                // The adapter is attached only after every entry has been parsed,
                                // so the RecyclerView shows nothing unless the whole array
                                // succeeds.
                                examAnswerSheetAdapter = new ExamAnswerSheetAdapter(examAnswerSheetModelList);
                                recyclerView.setAdapter(examAnswerSheetAdapter);
                                examAnswerSheetAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                sessionManager.showDialog("No data available");
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the progress dialog closes even when
                        // parsing throws.
                        sessionManager.cancelDialogBox();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // The toast needs a context, which is null once the fragment is detached; the
                // dialog is cancelled either way.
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
                params.put("request", "ANSWER_SHEET");
                // The session's user id is sent as the "application" field; Volley form-encodes
                // this map into the POST body.
                params.put("application",sessionManager.getUserid());
                return params;
            }
        };
        // Each attempt may take up to 12500 ms, with Volley's default retry count and backoff.
        int socketTimeout = 12500;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = sessionManager.getRequestQueue();
        requestQueue.add(stringRequest);
    }
}
