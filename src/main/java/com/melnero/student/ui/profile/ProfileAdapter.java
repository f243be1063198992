/*
 * Binds a list of ProfileModel title/value pairs to rows of a RecyclerView, inflating
 * profile_layout for each row. onCreateViewHolder looks up the row's views once. onBindViewHolder
 * passes the item's head and name to ViewHolder.setData, which styles the row as a section heading
 * when the name is exactly "--", and otherwise as a label, colon and value line.
 */
package com.melnero.student.ui.profile;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melnero.student.R;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ViewHolder> {

    /**
     * The list is held by reference, so the item count and each bind read the caller's list
     * directly; changes show only after the owner notifies the adapter.
     */
    private List<ProfileModel> profileModelList;

    public  ProfileAdapter(List<ProfileModel> profileModellist){
        this.profileModelList = profileModellist;

    }


    @Override
    public ProfileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's own LayoutParams are applied.
        View profile_adapterview = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_layout,parent,false);
        return new ProfileAdapter.ViewHolder(profile_adapterview);
    }

    @Override
    public void onBindViewHolder(ProfileAdapter.ViewHolder holder, int position) {
        ProfileModel profileModel = profileModelList.get(position);
        holder.setData(holder.itemView.getContext(),profileModel.getHead(),profileModel.getName());

    }

    @Override
    public int getItemCount() {
        return profileModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
            private TextView profile_head,profile_name,sep;
            private ImageView point_icon;
            private ConstraintLayout profile_id;


        public ViewHolder(View itemview){
            super(itemview);
            profile_head = itemview.findViewById(R.id.profile_head);
            profile_name = itemview.findViewById(R.id.profile_name);
            point_icon = itemview.findViewById(R.id.pointer_icon);
            sep = itemview.findViewById(R.id.sep);
            profile_id = itemview.findViewById(R.id.profile_id);



        }

        /**
         * Both branches set padding, colours, texts, icon and visibility, because a recycled row
         * may arrive styled for the other kind of row. For example, head "Contact" with name "--"
         * shows only "Contact" in white on colorPrimaryDark, while head "Class" with name "10"
         * shows a play icon, "\tClass\t", ":" and "\t10" on colorAccent.
         */
        public void setData(Context context, String head, String name){
            if (name.equals("--")){
                // setPadding takes pixels, so these values are not scaled for screen density.
                profile_id.setPadding(16,20,16,20);
                profile_head.setText(head);
                profile_head.setTextColor(Color.parseColor("#ffffff"));
                profile_name.setText("");
                // Resource id 0 clears the icon left over from a previously bound value row.
                point_icon.setImageResource(0);
                itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.colorPrimaryDark));
                profile_name.setVisibility(View.INVISIBLE);
                sep.setText("");
                sep.setVisibility(View.INVISIBLE);
            }else {
                profile_id.setPadding(12,12,12,12);
                point_icon.setImageResource(android.R.drawable.ic_media_play);
                profile_head.setTextColor(Color.parseColor("#072d74"));
                profile_name.setVisibility(View.VISIBLE);
                sep.setVisibility(View.VISIBLE);
                profile_head.setText("\t"+head + "\t");
                profile_name.setText("\t"+name);
                sep.setText(":");
                itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.colorAccent));

                }
            }
        }


}
