/*
 * Lists exam answer sheets in a RecyclerView, one exam_answer_sheet_layout row per model.
 * onBindViewHolder pulls six strings from the model at the given position, and setData writes five
 * of them into text views. It keeps the answer path only inside the click listener of the
 * view-answer view. Tapping that view opens a confirmation dialog: its Yes button launches a
 * browser intent for the answer sheet and its No button dismisses it.
 */
package com.melnero.student.ui.examanswersheet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnero.student.R;

import java.util.List;

public class ExamAnswerSheetAdapter extends RecyclerView.Adapter<ExamAnswerSheetAdapter.ViewHolder>
{
    /**
     * Package-private and held by reference; the owning fragment fills this same list before
     * wrapping it and calls notifyDataSetChanged.
     */
    List<ExamAnswerSheetModel> examAnswerSheetModelList;

    public ExamAnswerSheetAdapter(List<ExamAnswerSheetModel> examAnswerSheetModelList)
    {
        this.examAnswerSheetModelList = examAnswerSheetModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_answer_sheet_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        String exam_name = examAnswerSheetModelList.get(position).getExam_name();
        String duration = examAnswerSheetModelList.get(position).getDuration();
        String full_marks = examAnswerSheetModelList.get(position).getFull_marks();
        String pass_marks = examAnswerSheetModelList.get(position).getPass_marks();
        String total_question = examAnswerSheetModelList.get(position).getTotal_question();
        String answer_url = examAnswerSheetModelList.get(position).getView_answer();

        // answer_url is never shown as text; it is only captured by the listener set in setData.
        holder.setData(exam_name,duration,full_marks,pass_marks,total_question,answer_url);
    }

    @Override
    public int getItemCount() {
        return examAnswerSheetModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView exam_name, duration, full_marks, pass_marks, total_question, view_answer;
        public ViewHolder(View view)
        {
            super(view);

            exam_name = view.findViewById(R.id.exam_name);
            duration = view.findViewById(R.id.duration);
            full_marks = view.findViewById(R.id.full_marks);
            pass_marks = view.findViewById(R.id.pass_marks);
            total_question = view.findViewById(R.id.total_question);
            view_answer = view.findViewById(R.id.view_answer_sheet);

        }

        private void setData(String ExamName,String Duration,String FullMarks,String PassMarks,String TotalQuestion,String answer_url)
        {
            exam_name.setText(ExamName);
            duration.setText(Duration);
            full_marks.setText(FullMarks);
            pass_marks.setText(PassMarks);
            total_question.setText(TotalQuestion);

            // A new listener is set on every bind, replacing the one left from the item a recycled
            // holder showed before, so each row opens its own answer path.
            view_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    // setCancelable(false) stops back presses and outside taps from closing the
                    // dialog, so it ends only through Yes or No.
                    builder.setMessage("Do you want to open the answer sheet in the web browser?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent gotoweb = new Intent(Intent.ACTION_VIEW);
                                    // The answer path is appended under the fixed host's /api/
                                    // folder over https.
                                    gotoweb.setData(Uri.parse("https://college-admission.example/api/" + answer_url));
                                    itemView.getContext().startActivity(gotoweb);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    // Create the AlertDialog
                    AlertDialog alertDialog = builder.create();
                    // show() has to come first: AlertDialog.getButton returns null until the
                    // dialog has been created and shown, and the color calls below would then have
                    // no button to act on.
                    alertDialog.show();

                    // Set button colors
                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    // The colors are applied again on each tap because every tap builds a fresh
                    // dialog.
                    Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                    // Change the colors of buttons
                    positiveButton.setTextColor(v.getContext().getResources().getColor(R.color.yes_button_color));
                    negativeButton.setTextColor(v.getContext().getResources().getColor(R.color.no_button_color));
                }
            });
        }
    }
}
