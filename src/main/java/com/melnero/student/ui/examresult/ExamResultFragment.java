/*
 * Loads the signed-in student's exam results from the server and shows them in a vertical
 * RecyclerView through ExamResultAdapter. onCreateView checks connectivity and login, sets the
 * heading font and the layout manager, then calls loadExamResult. That method posts a form request
 * through the session's request queue while a progress dialog is shown. The response callback
 * parses the details array into ExamResultModel rows and only then attaches a new adapter, and
 * either callback closes the dialog.
 */
package com.melnero.student.ui.examresult;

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

public class ExamResultFragment extends Fragment {
    private String url;
    private SessionManager sessionManager;
    private RecyclerView recyclerView;
    private ExamResultAdapter examResultAdapter;
    private List<ExamResultModel> examResultModelList;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_exam_result, container, false);
        sessionManager = new SessionManager(getContext());
        url = sessionManager.getUrl();

        // This is only a warning: execution continues and the request is still queued.
        if (!sessionManager.checkConnection()) {
            sessionManager.showDialog("No Internet Connection!");
        }

        // When the user is not logged in, the session is cleared, MainActivity is started and no
        // request is sent.
        if (!sessionManager.isLogin()) {
            sessionManager.logoutUser();
            startActivity(new Intent(getContext(), MainActivity.class));
            getActivity().finish();
            // Returning here skips the font, the layout manager and the request while the activity
            // finishes.
            return root;
        }

        TextView textViewHeading = root.findViewById(R.id.textView5);
        Typeface typeface = ResourcesCompat.getFont(requireContext(), R.font.swald_bold);
        // getFont returns null when the font can't be loaded; the heading then keeps its layout
        // font and the failure is only logged.
        if (typeface != null) {
            textViewHeading.setTypeface(typeface);
        } else {
            Log.e("FontError", "Font not found!");
        }

        recyclerView = root.findViewById(R.id.exam_result_recyclerview);
        // A fresh list is made on each view creation, so a re-created view does not keep rows from
        // an earlier load.
        examResultModelList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // lays the recycler view out as a vertical list
        recyclerView.setLayoutManager(layoutManager);

        loadExamResult();

        return root;
    }

    private void loadExamResult()
    {
        // The progress dialog opened here is closed by cancelDialogBox in both the success and the
        // error listener.
        sessionManager.showDialogBox(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url+"/api/exam_result.php"  , new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("***Response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // getInt throws JSONException when return_val is missing or not
                            // numeric. Any number other than 1, for example 0, leads to the
                            // no-data dialog.
                            int status = object.getInt("return_val");

                            if (status == 1) {
                                JSONArray jsonArray = object.getJSONArray("details");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // The server key is exams. getString throws if any of these
                                    // six keys is missing, which ends the loop and jumps to the
                                    // catch block.
                                    String exam_name = jsonObject.getString("exams");
                                    String exam_date = jsonObject.getString("exam_date");
                                    String full_marks = jsonObject.getString("full_marks");
                                    String pass_marks = jsonObject.getString("pass_marks");
                                    String marks_obtain = jsonObject.getString("marks_obtain");
                                    String result = jsonObject.getString("result");
                                    ExamResultModel examResultModel = new ExamResultModel(exam_name
                                            ,exam_date, full_marks, pass_marks , marks_obtain, result);
                                    examResultModelList.add(examResultModel);
                                }
                                // The adapter is built and attached only after every entry has
                                // parsed, so a JSONException partway through leaves no adapter on
                                // the view.
                                examResultAdapter = new ExamResultAdapter(examResultModelList);
                                recyclerView.setAdapter(examResultAdapter); // rec. view bound with the adapter
                                examResultAdapter.notifyDataSetChanged();
                            } else {
                                sessionManager.showDialog("No data available");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so that the dialog also closes when parsing
                        // fails.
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("request", "EXAM_RESULTS");
                map.put("application", sessionManager.getUserid());
                return map;
            }
        };
        // With a backoff multiplier of 1, the single retry's timeout becomes 12500 + 12500 = 25000
        // ms.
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
