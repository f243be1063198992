/*
 * Renders each fee card in a vertical list. onBindViewHolder takes one FeesPaymentModel's fields
 * and passes them to ViewHolder.setFeesPayment, which fills the texts, fills a nested RecyclerView
 * of breakdown rows through AttendanceDetailsAdapter, and wires two click handlers. The arrow icon
 * toggles the nested list between hidden and shown, using a flag that each bind creates anew. The
 * pay button asks for confirmation in a dialog before handing the card's payment address to
 * another app. The adapter only reads the list it is given, so callers add items and then notify.
 */
package com.melnero.student.ui.feespayment;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnero.student.R;
import com.melnero.student.ui.attendancedetails.AttendanceDetailsAdapter;
import com.melnero.student.ui.attendancedetails.AttendanceDetailsModel;

import java.util.List;

/**
 * Keeps the list passed in by reference, and getItemCount and onBindViewHolder read it live, so an
 * item added to that list appears only after a notify call on this adapter.
 */
public class FeesPaymentAdapter extends RecyclerView.Adapter<FeesPaymentAdapter.ViewHolder> {

    private List<FeesPaymentModel> feesPaymentModelList;

    public FeesPaymentAdapter(List<FeesPaymentModel> feesPaymentModelList) {
        this.feesPaymentModelList = feesPaymentModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the parent so the row gets its layout parameters, but with attachToRoot
        // false because RecyclerView attaches the row itself; every row uses the same layout
        // whatever the viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fees_payment_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind rebuilds the whole row, including a new nested adapter and new listeners,
        // because a recycled holder still carries the previous item's views and listeners.
        holder.setFeesPayment(
                feesPaymentModelList.get(position).getFees_title(),
                feesPaymentModelList.get(position).getFees_name(),
                feesPaymentModelList.get(position).getFees_in_word(),
                feesPaymentModelList.get(position).getTotal_fees(),
                feesPaymentModelList.get(position).getPayment_url(),
                position,
                feesPaymentModelList.get(position).getAttendanceDetailsModelList()
        );
    }

    @Override
    public int getItemCount() {
        return feesPaymentModelList.size();
    }

    /**
     * Looks up the row's views once at creation, so binding does no repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView fees_title,fees_name,fees_in_word,show_details_text;
        private Button fees_payment_btn;
        private ImageView show_details_icon;
        private RecyclerView fees_details_recyclerview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fees_title = itemView.findViewById(R.id.fees_title);
            fees_name = itemView.findViewById(R.id.fees_name);
            fees_in_word = itemView.findViewById(R.id.fees_in_word);
            show_details_text = itemView.findViewById(R.id.show_details_text);
            fees_payment_btn = itemView.findViewById(R.id.fees_payment_btn);
            show_details_icon = itemView.findViewById(R.id.show_details_icon);
            fees_details_recyclerview = itemView.findViewById(R.id.fees_details_recyclerview);
        }

        private void setFeesPayment(String fees_title_text, String fees_name_text,
                                    String fees_in_word_text, String total_fees,
                                    String payment_url , int position, List<AttendanceDetailsModel> attendanceDetailsModelList) {
            // A one-element array lets the anonymous click listener change the flag, since
            // captured locals must be effectively final. false means collapsed, and because each
            // bind makes a new array, every bind starts collapsed, which matches the GONE set
            // below.
            final boolean[] mode = {false};
            fees_title.setText(fees_title_text);
            fees_name.setText(fees_name_text);
            fees_in_word.setText(fees_in_word_text);
            // The rupee sign is added here, so total_fees must arrive without one; for example
            // "4500" shows as "₹ 4500".
            fees_payment_btn.setText("\u20B9 "+total_fees);

            // Hidden on every bind so a recycled row never opens already expanded.
            fees_details_recyclerview.setVisibility(View.GONE);
            // A new LinearLayoutManager is made on each bind because one instance cannot serve two
            // RecyclerViews at once.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            fees_details_recyclerview.setLayoutManager(linearLayoutManager);
            AttendanceDetailsAdapter attendanceDetailsAdapter = new AttendanceDetailsAdapter(attendanceDetailsModelList);
            fees_details_recyclerview.setAdapter(attendanceDetailsAdapter);
            attendanceDetailsAdapter.notifyDataSetChanged();
            show_details_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true means expanded, so this branch collapses: down arrow, breakdown hidden,
                    // label reset; the else branch does the reverse and sets the flag to true.
                    if (mode[0]) {
                        show_details_icon.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24);
                        fees_details_recyclerview.setVisibility(View.GONE);
                        mode[0] = false;
                        show_details_text.setText("Show Details");
                    }
                    else  {
                        show_details_icon.setImageResource(R.drawable.ic_baseline_keyboard_arrow_up_24);
                        fees_details_recyclerview.setVisibility(View.VISIBLE);
                        mode[0] = true;
                        show_details_text.setText("Hide Details");
                    }
                }
            });

            fees_payment_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    // With setCancelable(false), pressing back or tapping outside does not close
                    // the dialog, so the user has to choose Yes or No.
                    builder.setMessage("Do you want to pay fees through the web browser?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // payment_url is the payment address from the server.
                                    // ACTION_VIEW hands it to whatever app handles that URI,
                                    // usually the browser.
                                    Intent nextPage = new Intent(Intent.ACTION_VIEW, Uri.parse(payment_url));
                                    v.getContext().startActivity(nextPage);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // getButton gives the dialog's buttons only after show() has built it, which
                    // is why the colours are set here and not on the builder.
                    Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    positiveButton.setTextColor(v.getContext().getResources().getColor(R.color.yes_button_color));
                    negativeButton.setTextColor(v.getContext().getResources().getColor(R.color.no_button_color));
                }
            });
        }
    }
}
