/*
 * Shows notices as rows with text, a "new" badge, an optional faculty name and an attachment icon.
 * onBindViewHolder reads each NoticeModel field and passes them to ViewHolder.setData, which sets
 * visibility per row. When a notice has a link, setData installs a click listener. A click asks
 * for confirmation in an AlertDialog and, on Yes, opens the link with an ACTION_VIEW intent. The
 * adapter-level SessionManager is assigned in each ViewHolder's constructor and supplies the base
 * URL for faculty links.
 */
package com.melnero.student.ui.notice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnero.student.R;
import com.melnero.student.SessionManager;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {

    /**
     * Assigned from a holder's context in the ViewHolder constructor, so it is set once any row
     * has been created; only its base URL is used.
     */
    private SessionManager sessionManager;
    private List<NoticeModel> noticeModelList;

    public NoticeAdapter(List<NoticeModel> noticeModelList) {
        this.noticeModelList = noticeModelList;
    }

    @NonNull
    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeAdapter.ViewHolder holder, int position) {
        String notice_url = noticeModelList.get(position).getNotice_url();
        holder.setData(
                noticeModelList.get(position).getNotice_text(),
                notice_url,
                noticeModelList.get(position).getShowImage(),
                position,
                noticeModelList.get(position).getFaculty()
        );
    }

    @Override
    public int getItemCount() {
        return noticeModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView notice_text;
        private ImageView new_image;
        private ImageView attach_icon;
        private TextView faculty;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            attach_icon = itemView.findViewById(R.id.attach_icon);
            new_image = itemView.findViewById(R.id.new_image);
            notice_text = itemView.findViewById(R.id.notice_text);
            faculty = itemView.findViewById(R.id.faculty);
            sessionManager = new SessionManager(itemView.getContext());
        }

        /**
         * Runs on every bind of a possibly reused holder. The badge visibility, the attachment
         * icon and the click listener are set in both branches so they follow the current row.
         */
        private void setData(String noticeText, String link, int showImage, int position, String facultyName) {
            notice_text.setText(noticeText);
            // The badge image is set on every bind; only its visibility depends on showImage.
            new_image.setImageResource(R.drawable.new_image);

            // 0 hides the badge but keeps its space (INVISIBLE), so the row layout does not shift;
            // any non-zero value shows it.
            if (showImage == 0) {
                new_image.setVisibility(View.INVISIBLE);
            } else {
                new_image.setVisibility(View.VISIBLE);
            }

            // The string "0" marks a notice with no faculty. NoticeFragment always passes "0", so
            // its rows leave the faculty view untouched.
            if (!facultyName.equals("0")) {
                faculty.setText(facultyName);
                faculty.setVisibility(View.VISIBLE);
            }
            // An empty link means there is no attachment: the icon is hidden and the row gets no
            // click action. link must be non-null here.
            if (!link.equals("")) {
                attach_icon.setVisibility(View.VISIBLE);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                        builder.setMessage("Do you want to open the notice in the web browser?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // Faculty notices resolve under the session base URL plus
                                        // "notice/", e.g. link "a.pdf" becomes base +
                                        // "notice/a.pdf"; other notices resolve under a fixed site
                                        // address.
                                        if (!facultyName.equals("0")) {
                                            intent.setData(Uri.parse(sessionManager.getUrl() + "notice/" + link));
                                        } else {
                                            intent.setData(Uri.parse("http://campus.example/" + link));
                                        }
                                        itemView.getContext().startActivity(intent);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                        // The dialog buttons exist only after show(), which is why their colours
                        // are applied here rather than on the builder.
                        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                        // Set text colors
                        positiveButton.setTextColor(view.getContext().getResources().getColor(R.color.yes_button_color));
                        negativeButton.setTextColor(view.getContext().getResources().getColor(R.color.no_button_color));
                    }
                });
            }else {
                attach_icon.setVisibility(View.INVISIBLE);
                // Recycled views must not keep the previous item's link
                itemView.setOnClickListener(null);
            }
        }
    }
}
