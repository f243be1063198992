/*
 * Shows fee payment rows in a RecyclerView and lets the user open a row's printable slip in a
 * browser. Each bind passes eight model values to setData. setData fills the row and switches the
 * print button between a disabled grey style and its layout style, depending on whether the row
 * has a date. The holder saves the button's layout colours and background when it is created, so a
 * recycled row can get them back. Pressing an enabled button shows a Yes/No dialog, and Yes builds
 * a web address from the row's slip value and starts a view intent.
 */
package com.melnero.student.ui.feeslip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnero.student.R;

import java.util.List;

public class FeeSlipAdapter extends RecyclerView.Adapter<FeeSlipAdapter.ViewHolder> {

    /**
     * Held by reference. Each bind reads the row at its position, and the list's size is the item
     * count.
     */
    private List<FeeSlipModel> feeSlipModelList;

    public FeeSlipAdapter(List<FeeSlipModel> feeSlipModelList) {
        this.feeSlipModelList = feeSlipModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fee_slip_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeeSlipModel feeSlipModel = feeSlipModelList.get(position);
        String session_val = feeSlipModel.getSession();
        String semester_val = feeSlipModel.getSemester();
        String roll_no_val = feeSlipModel.getRoll_no();
        String transaction = feeSlipModel.getTransaction();
        // Arguments follow setData's order: session, semester, roll number, duration, date,
        // transaction, slip value, amount.
        holder.setData(session_val, semester_val, roll_no_val
                , feeSlipModel.getDuration(), feeSlipModel.getDate_time(),
                transaction, feeSlipModel.getPrint_slip(), feeSlipModel.getFees_amount());
    }

    @Override
    public int getItemCount() {
        return feeSlipModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView session;
        private TextView semester;
        private TextView roll_no;
        private TextView duration;
        private TextView date_time;
        private Button print_slip;
        private TextView fees_amount;
        // The print button's own look, restored when a recycled row gets a date again
        private final ColorStateList printTextColors;
        private final Drawable printBackground;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            session = itemView.findViewById(R.id.session);
            semester = itemView.findViewById(R.id.semester);
            roll_no = itemView.findViewById(R.id.roll_no);
            duration = itemView.findViewById(R.id.payment_duration);
            date_time = itemView.findViewById(R.id.date_time);
            print_slip = itemView.findViewById(R.id.print_slip);
            fees_amount = itemView.findViewById(R.id.fees_amount);
            // Captured before any bind changes them. The disabled branch replaces both, so without
            // these the enabled branch could not restore the layout's look.
            printTextColors = print_slip.getTextColors();
            printBackground = print_slip.getBackground();
        }

        /**
         * A blank or whitespace-only date disables the print button and greys it out. Any other
         * date enables it in its own colours with a confirm-then-open listener. A null date throws
         * on trim().
         */
        private void setData(String session_Val, String semester_Val, String roll_no_val, String duration_val, String date_time_val, String transaction, String print_slip_val, String fees_amount_val) {
            session.setText(session_Val);
            semester.setText(semester_Val);
            roll_no.setText(roll_no_val);
            duration.setText(duration_val);
            date_time.setText(date_time_val);
            fees_amount.setText(fees_amount_val);
            if (date_time_val.trim().isEmpty()) {
                // A listener set by an earlier bind may still be attached, but a disabled button
                // receives no clicks, so no dialog opens.
                print_slip.setEnabled(false);
                print_slip.setTextColor(Color.parseColor("#939395"));
                // A new rounded rectangle with a 30-pixel corner radius is built on each disabled
                // bind. It replaces the saved background until a dated bind restores it.
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadius(30);
                shape.setColor(Color.parseColor("#e2e2e3"));
                print_slip.setBackground(shape);
            } else {
                print_slip.setEnabled(true);
                print_slip.setTextColor(printTextColors);
                print_slip.setBackground(printBackground);
                // set on click listener
                print_slip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                        // setCancelable(false) stops the back key and outside taps from closing
                        // the dialog, so it ends only through Yes or No.
                        builder.setMessage("Do you want to open the slip in the web browser?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        // The row's slip value is joined as is onto a fixed base
                                        // address. ACTION_VIEW lets the system choose an app that
                                        // can show that address.
                                        Uri webpage = Uri.parse("http://portal.example/student-zone/" + print_slip_val);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                        view.getContext().startActivity(intent);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();
                                    }
                                });

                        final AlertDialog alert = builder.create();
                        alert.show();
                        // getButton returns the buttons only after show() has built the dialog's
                        // views, which is why the colours are set here rather than on the builder.
                        Button buttonYes = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        Button buttonNo = alert.getButton(DialogInterface.BUTTON_NEGATIVE);

                        // Set the text color for the buttons
                        buttonYes.setTextColor(view.getContext().getResources().getColor(R.color.yes_button_color));
                        buttonNo.setTextColor(view.getContext().getResources().getColor(R.color.no_button_color));

                    }
                });
            }
        }
    }
}
