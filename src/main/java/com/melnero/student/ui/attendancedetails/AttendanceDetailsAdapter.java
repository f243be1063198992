/*
 * Shows attendance records in a RecyclerView. Each row is inflated from one layout, and
 * onBindViewHolder passes every field of the model at that position to the holder's setData. The
 * model's type selects the styling: 1 gives a bold white-on-primary header row, 2 only hides the
 * attendance text, and any other value gives a normal grey-on-accent row. Because holders are
 * recycled, setData sets visibility again on every bind.
 */
package com.melnero.student.ui.attendancedetails;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnero.student.R;

import java.util.List;

public class AttendanceDetailsAdapter extends RecyclerView.Adapter<AttendanceDetailsAdapter.ViewHolder> {
    /**
     * The list is held by reference, not copied, so changes the caller makes appear only after it
     * notifies the adapter.
     */
    private final List<AttendanceDetailsModel> attendanceDetailsModelList;

    public AttendanceDetailsAdapter(List<AttendanceDetailsModel> attendanceDetailsModelList) {
        this.attendanceDetailsModelList = attendanceDetailsModelList;
    }


    @NonNull
    @Override
    public AttendanceDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_details_layout,parent,false);
        return new AttendanceDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceDetailsAdapter.ViewHolder holder, int position) {
        // Reads the element at position once per field, passing them in setData's parameter order.
        holder.setData(attendanceDetailsModelList.get(position).getType(),attendanceDetailsModelList.get(position).getDate_text(),attendanceDetailsModelList.get(position).getAttendance_text(), attendanceDetailsModelList.get(position).getFaculty(), attendanceDetailsModelList.get(position).getDepartment(),attendanceDetailsModelList.get(position).getPtime(),position);
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list shows no rows.
        return attendanceDetailsModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView date_text,faculty,department,attendance_text,ptime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date_text = itemView.findViewById(R.id.date_text);
            faculty   = itemView.findViewById(R.id.faculty);
            department= itemView.findViewById(R.id.department);
            attendance_text= itemView.findViewById(R.id.attendance_text);
            ptime   = itemView.findViewById(R.id.ptime);
        }
        // bind data initial all these
        private void setData(int type, String dateText, String attendanceText, String faculty_text, String department_text,String ptime_text,int pos){
            date_text.setText(dateText);
            faculty.setText(faculty_text);
            department.setText(department_text);
            attendance_text.setText(attendanceText);
            ptime.setText(ptime_text);

            // Empty attendance text hides the cell with INVISIBLE, so the column keeps its width
            // and rows stay aligned; the else restores visibility that a recycled holder may have
            // lost.
            if(attendanceText.equals("")){
                attendance_text.setVisibility(View.INVISIBLE);
            }else{
                attendance_text.setVisibility(View.VISIBLE);
            }
            // Department follows the same rule: hidden but space-keeping when empty, and shown
            // again otherwise.
            if(!department_text.equals("")){
                department.setVisibility(View.VISIBLE);
            }else{
                department.setVisibility(View.INVISIBLE);
            }
            // Type 1 is the header row: bold white text on the primary dark colour, with faculty
            // aligned top-start.
            if(type==1){
                date_text.setTypeface(null,Typeface.BOLD);
                attendance_text.setTypeface(null,Typeface.BOLD);
                department.setTypeface(null,Typeface.BOLD);
                faculty.setTypeface(null,Typeface.BOLD);
                ptime.setTypeface(null,Typeface.BOLD);
                faculty.setGravity(Gravity.TOP | Gravity.START);
                date_text.setBackgroundResource(R.color.colorPrimaryDark);
                faculty.setBackgroundResource(R.color.colorPrimaryDark);
                department.setBackgroundResource(R.color.colorPrimaryDark);
                attendance_text.setBackgroundResource(R.color.colorPrimaryDark);
                ptime.setBackgroundResource(R.color.colorPrimaryDark);
                date_text.setTextColor(Color.parseColor("#FFFFFF"));
                attendance_text.setTextColor(Color.parseColor("#FFFFFF"));
                faculty.setTextColor(Color.parseColor("#FFFFFF"));
                department.setTextColor(Color.parseColor("#FFFFFF"));
                ptime.setTextColor(Color.parseColor("#FFFFFF"));
            }else if(type==2){
                // Type 2 hides the attendance cell even when text was given and changes no font or
                // colour, so those stay as the holder's last bind left them.
                attendance_text.setVisibility(View.INVISIBLE);
            }else{
                // Any type other than 1 or 2 resets fonts, alignment and colours, undoing header
                // styling left on a recycled holder.
                date_text.setTypeface(null,Typeface.NORMAL);
                attendance_text.setTypeface(null,Typeface.NORMAL);
                department.setTypeface(null,Typeface.NORMAL);
                faculty.setTypeface(null,Typeface.NORMAL);
                ptime.setTypeface(null,Typeface.NORMAL);
                faculty.setGravity(Gravity.RIGHT);
                date_text.setBackgroundResource(R.color.colorAccent);
                attendance_text.setBackgroundResource(R.color.colorAccent);
                faculty.setBackgroundResource(R.color.colorAccent);
                department.setBackgroundResource(R.color.colorAccent);
                ptime.setBackgroundResource(R.color.colorAccent);
                date_text.setTextColor(Color.parseColor("#606060"));
                attendance_text.setTextColor(Color.parseColor("#606060"));
                faculty.setTextColor(Color.parseColor("#606060"));
                department.setTextColor(Color.parseColor("#606060"));
                ptime.setTextColor(Color.parseColor("#606060"));
            }

        }
    }
}
