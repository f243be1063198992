/*
 * Exercises the fee slip and fee payment screens. Slips show their amount, roll number and
 * semester, print only when dated, and ask before opening the browser. Fee payment shows one card
 * per section with a rupee-prefixed pay button and a breakdown toggled by its icon, or an empty
 * state when nothing is due. The last tests check that rebinding a row resets its print button and
 * that leaving a screen early shows nothing for its request.
 */
package com.melnero.student;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FeesTest extends PortalTestBase {

    @Test
    public void feeSlipsListTheAmountsAndPrintOnlyDatedSlips() throws Exception {
        openScreen(R.id.nav_feeslip);
        waitUntil(() -> itemCount(R.id.fee_slip_recyclerview) == 2);
        List<View> rows = rows(R.id.fee_slip_recyclerview);
        assertEquals("Rs. 4500", text(rows.get(0), R.id.fees_amount));
        assertEquals("R-21", text(rows.get(0), R.id.roll_no));
        assertEquals("Semester III", text(rows.get(0), R.id.semester));
        // The second slip is the undated one, so its print button must be disabled.
        assertFalse(rows.get(1).findViewById(R.id.print_slip).isEnabled());

        rows.get(0).findViewById(R.id.print_slip).performClick();
        assertEquals("Do you want to open the slip in the web browser?", dialogMessage());
        assertEquals("http://portal.example/student-zone/slip.php?id=301", confirmAndGetUrl());
    }

    @Test
    public void feePaymentShowsOneCardPerSectionWithItsBreakdownAndPayLink() throws Exception {
        openScreen(R.id.nav_fees_payment);
        waitUntil(() -> itemCount(R.id.fees_payment_recyclerview) == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_available).getVisibility());
        List<View> cards = rows(R.id.fees_payment_recyclerview);
        assertEquals("Semester Fee", text(cards.get(0), R.id.fees_title));
        assertEquals("Yearly Fees", text(cards.get(1), R.id.fees_title));
        assertEquals("\u20B9 2000", text(cards.get(1), R.id.fees_payment_btn));

        View yearly = cards.get(1);
        View breakdown = yearly.findViewById(R.id.fees_details_recyclerview);
        // One tap on the icon shows the breakdown and relabels the toggle, and a second tap
        // reverses both, so the state must flip rather than only be set.
        yearly.findViewById(R.id.show_details_icon).performClick();
        assertEquals(View.VISIBLE, breakdown.getVisibility());
        assertEquals("Hide Details", text(yearly, R.id.show_details_text));
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) breakdown).getAdapter().getItemCount());
        yearly.findViewById(R.id.show_details_icon).performClick();
        assertEquals(View.GONE, breakdown.getVisibility());
        assertEquals("Show Details", text(yearly, R.id.show_details_text));

        yearly.findViewById(R.id.fees_payment_btn).performClick();
        assertEquals("https://pay.college.example/yearly?app=A1001", confirmAndGetUrl());
    }

    @Test
    public void feePaymentWithNoDueSectionShowsTheEmptyState() throws Exception {
        openAs("A1002", "Bikram Das", "R-22");
        drawerItem(R.id.nav_fees_payment);
        // With no due section the list itself is hidden, not just empty, and both empty-state
        // views become visible.
        waitUntil(() -> activity.findViewById(R.id.fees_payment_recyclerview).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_available).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fees_payment_empty_box).getVisibility());
    }

    @Test
    public void aRecycledUndatedSlipRowPrintsInItsOwnColoursOnceDated() throws Exception {
        openScreen(R.id.nav_feeslip);
        waitUntil(() -> itemCount(R.id.fee_slip_recyclerview) == 2);
        RecyclerView list = activity.findViewById(R.id.fee_slip_recyclerview);
        // A fresh holder bound to row 0 gives the reference colours for a dated slip.
        RecyclerView.ViewHolder fresh = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(fresh, 0);
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(recycled, 1);
        // The recycled holder shows the undated row 1 first, then row 0; whatever row 1 did to the
        // print button must be undone, restoring the text colour and leaving a background that is
        // not a GradientDrawable.
        list.getAdapter().bindViewHolder(recycled, 0);
        Button print = recycled.itemView.findViewById(R.id.print_slip);
        assertEquals(((Button) fresh.itemView.findViewById(R.id.print_slip)).getCurrentTextColor(), print.getCurrentTextColor());
        assertFalse(print.getBackground() instanceof GradientDrawable);
    }

    @Test
    public void leavingTheFeeSlipsBeforeTheyFailShowsNothingForThem() throws Exception {
        leaveBeforeReply("A1001", R.id.nav_feeslip, null);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingFeePaymentBeforeItFailsShowsNothingForIt() throws Exception {
        leaveBeforeReply("A1001", R.id.nav_fees_payment, null);
        // Same check as for the fee slips: two toasts in total, none added by the abandoned
        // payment request.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
