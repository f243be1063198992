/*
 * Renders a list of college events in a RecyclerView, one holiday_list_layout row per model.
 * onBindViewHolder reads the date, name, URL and details of the model at the given position and
 * hands them to the holder, which fills three text views and decides on each bind whether the row
 * is clickable. The list is held by reference, so whoever owns it must call a notify method after
 * changing it.
 */
package com.melnero.student.ui.collegeevents;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnero.student.R;

import java.util.List;

public class CollegeEventsAdapter extends RecyclerView.Adapter<CollegeEventsAdapter.ViewHolder>
{
    /**
     * Same list instance the caller passes in; getItemCount reads its size on every call, so an
     * empty list shows no rows.
     */
    private List<CollegeEventsModel> collegeEventsModelList;

    public CollegeEventsAdapter(List<CollegeEventsModel> collegeEventsModelList)
    {
        this.collegeEventsModelList = collegeEventsModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_list_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CollegeEventsAdapter.ViewHolder holder, int position) {

        String date = collegeEventsModelList.get(position).getEvent_date();
        String name = collegeEventsModelList.get(position).getEvent_name();
        String url = collegeEventsModelList.get(position).getEvent_url();
        String details = collegeEventsModelList.get(position).getEvent_details();
        holder.setCollegeEvents(date,name,details,url,position);
    }

    @Override
    public int getItemCount() {
        return collegeEventsModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView holiday_date,holiday_name,holiday_details;

        public ViewHolder(View itemView)
        {
            super(itemView);
            holiday_date = itemView.findViewById(R.id.holiday_date);
            holiday_name = itemView.findViewById(R.id.holiday_name);
            holiday_details = itemView.findViewById(R.id.holiday_details);

            // TextView marquee scrolling runs only on a selected view, and only if the layout sets
            // ellipsize to marquee; this is done once per holder because recycling reuses the same
            // views.
            holiday_name.setSelected(true);
            holiday_details.setSelected(true);
        }

        private void setCollegeEvents(String date, String name, String details, String url,int position)
        {
            holiday_date.setText("Date: "+date);
            holiday_name.setText(name);
            holiday_details.setText(details);

            // The row only gets a click handler when the event URL is non-empty; otherwise a
            // recycled row's old handler is removed.
            if(!url.equals(""))
            {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openurl = new Intent(Intent.ACTION_VIEW);
                        openurl.setData(Uri.parse("https://college-admission.example/"+url));
                        itemView.getContext().startActivity(openurl);
                    }
                });
            }
            else
            {
                itemView.setOnClickListener(null);
            }
        }
    }
}
