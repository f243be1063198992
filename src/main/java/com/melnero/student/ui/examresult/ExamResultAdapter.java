/*
 * Shows exam results in a RecyclerView. Each row is inflated from one layout, and each bind copies
 * six string fields of the model at that position into the row's text views. The status string
 * decides which of two result labels is visible, and the exam name fills two labels.
 */
package com.melnero.student.ui.examresult;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnero.student.R;

import java.util.List;

public class ExamResultAdapter extends RecyclerView.Adapter<ExamResultAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. Each bind reads the row at its position and the item count is
     * the list's size, so later changes to the list appear only after a notify call.
     */
    private List<ExamResultModel> examResultModelList;

    public ExamResultAdapter(List<ExamResultModel> examResultModelList) {
        this.examResultModelList = examResultModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView adds the row itself while the
        // parent's layout params are still applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_result_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Arguments follow setData's order: name, date, full marks, pass marks, marks obtained,
        // status.
        holder.setData(examResultModelList.get(position).getExam_name()
                , examResultModelList.get(position).getExam_date()
                , examResultModelList.get(position).getFull_marks()
                , examResultModelList.get(position).getPass_marks()
                , examResultModelList.get(position).getMarks_obtained()
                , examResultModelList.get(position).getResult_status());
    }

    @Override
    public int getItemCount() {
        return examResultModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView exam_name;
        private TextView exam_name_body_val;
        private TextView exam_date;
        private TextView full_marks;
        private TextView pass_marks;
        private TextView marks_obtain;
        private TextView result_status_pass;
        private TextView result_status_fail;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            exam_name = itemView.findViewById(R.id.exam_name);
            exam_name_body_val = itemView.findViewById(R.id.exam_name_body_val);
            exam_date = itemView.findViewById(R.id.exam_date);
            full_marks = itemView.findViewById(R.id.full_marks);
            pass_marks = itemView.findViewById(R.id.pass_marks);
            marks_obtain = itemView.findViewById(R.id.marks_obtain);
            result_status_pass = itemView.findViewById(R.id.result_status_passed);
            result_status_fail = itemView.findViewById(R.id.result_status_failed);
        }
        private void setData(String e_name, String e_date, String fullmarks, String passmarks, String marksobtain, String statusResult)
        {
            exam_name.setText(e_name);
            // The same name goes to both the row's header label and its body label.
            exam_name_body_val.setText(e_name);
            exam_date.setText(e_date);
            full_marks.setText(fullmarks);
            pass_marks.setText(passmarks);
            marks_obtain.setText(marksobtain);
            // Only the exact, case-sensitive string FAIL shows the fail label. Any other value,
            // such as PASS, fail or an empty string, shows the pass label, and a null status
            // throws. Both labels are set on every bind because a recycled row may still carry the
            // other state.
            if(statusResult.equals("FAIL"))
            {
                result_status_fail.setVisibility(View.VISIBLE);
                result_status_pass.setVisibility(View.GONE);
            }
            else
            {
                result_status_fail.setVisibility(View.GONE);
                result_status_pass.setVisibility(View.VISIBLE);
            }
        }
    }
}
