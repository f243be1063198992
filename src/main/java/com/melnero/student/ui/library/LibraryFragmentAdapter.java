/*
 * Binds LibraryFragmentModel records to library_card views in a RecyclerView. The adapter keeps
 * the list reference it is given, so rows added to that list later appear once
 * notifyDataSetChanged is called. Each ViewHolder looks up its eight TextViews once.
 * onBindViewHolder copies the record's strings into them through setData, which also picks the
 * status badge background.
 */
package com.melnero.student.ui.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnero.student.R;

import java.util.List;

public class LibraryFragmentAdapter extends RecyclerView.Adapter<LibraryFragmentAdapter.ViewHolder> {

    /**
     * The list the fragment fills; its size is the item count.
     */
    private List<LibraryFragmentModel> libraryFragmentModelList;

    public LibraryFragmentAdapter(List<LibraryFragmentModel> libraryFragmentModelList) {
        this.libraryFragmentModelList = libraryFragmentModelList;
    }

    @NonNull
    @Override
    public LibraryFragmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LibraryFragmentAdapter.ViewHolder holder, int position) {

        // Values arrive already prefixed with ": " by the fragment, except status, which is shown
        // as received.
        holder.setData(libraryFragmentModelList.get(position).getBook_name(),
                libraryFragmentModelList.get(position).getSubject(),
                libraryFragmentModelList.get(position).getAuthor(),
                libraryFragmentModelList.get(position).getAccess_no(),
                libraryFragmentModelList.get(position).getCall_no(),
                libraryFragmentModelList.get(position).getIssue_date(),
                libraryFragmentModelList.get(position).getReturn_date(),
                libraryFragmentModelList.get(position).getStatus());

    }

    @Override
    public int getItemCount() {
        return libraryFragmentModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView book_name;
        private TextView subject;
        private TextView author;
        private TextView access_no;
        private TextView call_no;
        private TextView issue_date;
        private TextView return_date;
        private TextView bookstatus;

        /**
         * The lookups run once per holder, not on every bind, because holders are reused for
         * different rows as the list scrolls.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            book_name = itemView.findViewById(R.id.booktitle);
            subject = itemView.findViewById(R.id.booksubject);
            author = itemView.findViewById(R.id.bookauthor);
            access_no = itemView.findViewById(R.id.book_accessno);
            call_no = itemView.findViewById(R.id.bookcallno);
            issue_date = itemView.findViewById(R.id.book_issuedate);
            return_date = itemView.findViewById(R.id.book_returndate);
            bookstatus = itemView.findViewById(R.id.status);
        }

        public void setData(String bookname, String subject, String bookauthor, String accessno, String callno, String issuedate, String returndate, String status){
            this.book_name.setText(bookname);
            this.subject.setText(subject);
            this.author.setText(bookauthor);
            this.access_no.setText(accessno);
            this.call_no.setText(callno);
            this.issue_date.setText(issuedate);
            this.return_date.setText(returndate);
            // This is an exact, case-sensitive match: only "Issued" gets the red background, and
            // any other value, e.g. "Returned", gets the default. Both branches set a background
            // so a reused holder never keeps the previous row's colour. status must be non-null
            // here.
            if (status.equals("Issued")) {
                // Set the background drawable for red color
                bookstatus.setBackgroundResource(R.drawable.button_background_red);
            } else {
                // Set the default background drawable
                bookstatus.setBackgroundResource(R.drawable.button_background);
            }
            this.bookstatus.setText(status);

        }
    }
}
