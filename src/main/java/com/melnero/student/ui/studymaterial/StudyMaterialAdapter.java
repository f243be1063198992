/*
 * Binds a list of study-material records to RecyclerView rows. onCreateViewHolder inflates a row,
 * and the ViewHolder looks up its four text views and its button once. onBindViewHolder then reads
 * the record at the row's position and passes its fields to setData. The adapter keeps the list it
 * is given by reference, so the caller's later changes to that list show up after a notify call.
 */
package com.melnero.student.ui.studymaterial;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melnero.student.R;

import java.util.List;

public class StudyMaterialAdapter extends RecyclerView.Adapter<StudyMaterialAdapter.ViewHolder> {

    private List<StudyMaterialModel> studyMaterialModelList;

    public StudyMaterialAdapter(List<StudyMaterialModel> studyMaterialModelList) {
        this.studyMaterialModelList = studyMaterialModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_materials_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String semester = studyMaterialModelList.get(position).getSemester();
        String course_code = studyMaterialModelList.get(position).getCourse_code();

        // setData takes topic before course_code, unlike the model constructor, so keep these
        // arguments matched to setData's parameter order.
        holder.setData(semester,
                studyMaterialModelList.get(position).getTopic(),
                course_code,
                studyMaterialModelList.get(position).getSubmitted_by(),
                studyMaterialModelList.get(position).getView_url());
    }

    @Override
    public int getItemCount() {
        return studyMaterialModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView semester, course_code, topic, submitted_by;
        private Button viewBtn;

        public ViewHolder(View itemView) {
            super(itemView);

            semester = itemView.findViewById(R.id.semester);
            course_code = itemView.findViewById(R.id.course_code);
            topic = itemView.findViewById(R.id.topic);
            submitted_by = itemView.findViewById(R.id.submitted_by);
            viewBtn = itemView.findViewById(R.id.view_btn);

            // Marquee scrolling only runs on a TextView that is selected, so this matters for any
            // text view whose layout sets marquee ellipsizing. Setting it once here covers every
            // later bind of this recycled row.
            semester.setSelected(true);
            course_code.setSelected(true);
            topic.setSelected(true);
            submitted_by.setSelected(true);

        }

        private void setData(String semester, String topic, String course_code, String submitted_by, final String view_url) {
            this.semester.setText(htmlString(semester));
            this.topic.setText(htmlString(topic));
            this.course_code.setText(htmlString(course_code));
            this.submitted_by.setText(htmlString(submitted_by));

            // A new listener is attached on every bind, so a recycled row never reports the URL of
            // the record it showed before.
            viewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(itemView.getContext(), view_url, Toast.LENGTH_LONG).show();
                }
            });
        }

        /**
         * Parses the text as HTML and flattens the result to a plain String, so entities are
         * decoded but styling is dropped. For example, "A &amp; <b>B</b>" becomes "A & B" with no
         * bold.
         */
        private String htmlString(String text) {

            return String.valueOf(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        }

    }
}
