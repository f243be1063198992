/*
 * Shows holiday entries in a RecyclerView, one row per element of the list given to the
 * constructor. Each row inflates holiday_list_layout, and the ViewHolder writes the element's
 * date, name and details into three TextViews. The adapter reads the caller's list directly, so
 * additions and clears made by the fragment appear once the fragment calls notifyDataSetChanged.
 */
package com.melnero.student.ui.holiday;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnero.student.R;

import java.util.List;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.ViewHolder> {

    /**
     * Held by reference and not copied, so the item count and bound rows follow whatever the
     * owning fragment puts into this list.
     */
    private List<HolidayModel> holidayModelList;

    public HolidayAdapter(List<HolidayModel> holidayModelList) {
        this.holidayModelList = holidayModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Looks the element up by adapter position on every bind, so the list must not shrink
        // between the notify call and binding.
        holder.setHolidays(holidayModelList.get(position).getHoliday_date(), holidayModelList.get(position).getHoliday_name(), holidayModelList.get(position).getHoliday_details(), position);
    }

    @Override
    public int getItemCount() {
        return holidayModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView holiday_date;
        private TextView holiday_name;
        private TextView holiday_details;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            holiday_date = itemView.findViewById(R.id.holiday_date);
            holiday_name = itemView.findViewById(R.id.holiday_name);
            holiday_details = itemView.findViewById(R.id.holiday_details);

            // Marquee scrolling in a TextView only runs while the view is selected, so long names
            // and details are selected once, when the holder is created.
            holiday_name.setSelected(true);
            holiday_details.setSelected(true);
        }

        private void setHolidays(String holiday_date, String holiday_name, String holiday_details, int position){
            // Only the date gets a visible label; the name and details are shown exactly as
            // received.
            this.holiday_date.setText("Date: "+holiday_date);
            this.holiday_name.setText(holiday_name);
            this.holiday_details.setText(holiday_details);
        }

    }
}
