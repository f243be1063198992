/*
 * Shows a study-material search screen. onCreateView checks the session, sets up a vertical list
 * and two labelled spinners, and wires the search button to callStudyMaterialResults. That method
 * refills the shared record list and attaches a new StudyMaterialAdapter to the RecyclerView. The
 * record list, the spinner value lists and the session helper are fields created in onCreateView,
 * so the helper methods must only run after it. The search results are three fixed records built
 * in code.
 */
package com.melnero.student.ui.studymaterial;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnero.student.MainActivity;
import com.melnero.student.R;
import com.melnero.student.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class StudyMaterialFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RecyclerView recyclerView;
    private List<StudyMaterialModel> studyMaterialModelList;
    private StudyMaterialAdapter studyMaterialAdapter;

    private TextView search_title_1, search_title_2;
    private Spinner search_index_1, search_index_2;
    private Button search_btn;

    private ArrayList<String> search_value_1;
    private ArrayList<String> search_value_2;

    private SessionManager sessionManager;
    private String url;

    public StudyMaterialFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StudyMaterialFragment.
     */
    public static StudyMaterialFragment newInstance(String param1, String param2) {
        StudyMaterialFragment fragment = new StudyMaterialFragment();
        // The values go into an argument Bundle rather than fields so they outlive the system
        // recreating the fragment; onCreate reads them back.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance, which leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_material, container, false);

        sessionManager = new SessionManager(this.getContext());
        url = sessionManager.getUrl();

        // A missing connection only shows a message; setup continues and the view is still built.
        if (!sessionManager.checkConnection()) {
            sessionManager.showDialog("No Internet Connection!");
        }
        // Without a login, the session is cleared, the main activity is started and the host
        // activity is finished, yet this method still goes on to build and return the view.
        if (!sessionManager.isLogin()) {
            sessionManager.logoutUser();
            startActivity(new Intent(getContext(), MainActivity.class));
            getActivity().finish();
        }

        recyclerView = view.findViewById(R.id.study_material_recyclerview);

        // This one list is handed to every adapter that callStudyMaterialResults creates, so it is
        // cleared and refilled in place rather than replaced.
        studyMaterialModelList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        search_title_1 = view.findViewById(R.id.search_title_1);
        search_title_2 = view.findViewById(R.id.search_title_2);
        search_index_1 = view.findViewById(R.id.search_index_1);
        search_index_2 = view.findViewById(R.id.search_index_2);
        search_btn = view.findViewById(R.id.search_btn);

        // Both value lists must exist before searchIndex1 and searchIndex2 run below, because
        // those methods append into them. Creating them anew with each view also keeps a second
        // onCreateView from doubling the entries.
        search_value_1 = new ArrayList<>();
        search_value_2 = new ArrayList<>();

        // The second label and spinner start hidden, although searchIndex2 still fills them.
        search_title_2.setVisibility(View.GONE);
        search_index_2.setVisibility(View.GONE);

        searchIndex1("Department");
        searchIndex2("Subjects");

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callStudyMaterialResults();
            }
        });

        return view;
    }

    private void callStudyMaterialResults() {

        // The progress dialog is shown and cancelled within this same call on the main thread,
        // because none of the work here runs in the background.
        sessionManager.showDialogBox(getActivity());

        // Start from an empty list so repeated searches don't stack duplicate entries
        studyMaterialModelList.clear();

        studyMaterialModelList.add(new StudyMaterialModel("SEM VI", "Core Course-13", "Critical Discussion on Golpoguchchho by Rabindranath Tagore", "Smt. Teacher One", "https://drive.google.com/open?id=EXAMPLE_FILE_ID_1"));
        studyMaterialModelList.add(new StudyMaterialModel("Semester II", "Core Course- 3", "History of English Literature", "Dr. Teacher Two", "https://drive.google.com/open?id=EXAMPLE_FILE_ID_2"));
        studyMaterialModelList.add(new StudyMaterialModel("SEM VI", "DSE-3", "\u00e0\u00a6\u00ac\u00e0\u00a6\u00bf\u00e0\u00a6\u00b8\u00e0\u00a6\u00b0\u00e0\u00a7\u008d\u00e0\u00a6\u0153\u00e0\u00a6\u00a8 - \u00e0\u00a6\u00b0\u00e0\u00a6\u00ac\u00e0\u00a7\u20ac\u00e0\u00a6\u00a8\u00e0\u00a7\u008d\u00e0\u00a6\u00a6\u00e0\u00a7\u008d\u00e0\u00a6\u00b0\u00e0\u00a6\u00a8\u00e0\u00a6\u00be\u00e0\u00a6\u00a5 \u00e0\u00a6\u00a0\u00e0\u00a6\u00be\u00e0\u00a6\u2022\u00e0\u00a7\u0081\u00e0\u00a6\u00b0", "Dr. Teacher Three", "https://drive.google.com/open?id=EXAMPLE_FILE_ID_3"));

        // A fresh adapter is built on each search and set on the RecyclerView, which makes the
        // list rebind every row from the refilled list.
        studyMaterialAdapter = new StudyMaterialAdapter(studyMaterialModelList);
        recyclerView.setAdapter(studyMaterialAdapter);
        studyMaterialAdapter.notifyDataSetChanged();

        sessionManager.cancelDialogBox();
    }

    private void searchIndex1(String title) {

        search_title_1.setText(title);

        search_value_1.add("Department");
        search_value_1.add("Physics");
        search_value_1.add("Chemistry");
        search_value_1.add("Math");

        // The adapter shows the list's items in order, so "Department" at index 0 is the spinner's
        // initial selection.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.getContext(), android.R.layout.simple_spinner_item, search_value_1);

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        search_index_1.setAdapter(arrayAdapter);
    }

    private void searchIndex2(String title) {

        search_title_2.setText(title);

        // These are the same four entries as in the first spinner, appended to this spinner's own
        // list.
        search_value_2.add("Department");
        search_value_2.add("Physics");
        search_value_2.add("Chemistry");
        search_value_2.add("Math");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.getContext(), android.R.layout.simple_spinner_item, search_value_2);

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        search_index_2.setAdapter(arrayAdapter);


    }
}
