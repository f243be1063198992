/*
 * Covers the holiday and event screens, which share the month and year search. A single month
 * lists only its entries, the Months prompt lists the whole year, and a missing year prompts for
 * one. Event rows are read through the holiday row's view ids and, when clicked, start an activity
 * with the event's URL as its data.
 */
package com.melnero.student;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CalendarTest extends PortalTestBase {

    @Test
    public void holidaysForAMonthOrTheWholeYear() throws Exception {
        openSearchScreen(R.id.nav_holiday, 3);
        search("January", "2025");
        waitUntil(() -> itemCount(R.id.holiday_recyclerview) == 1);
        View row = rows(R.id.holiday_recyclerview).get(0);
        assertEquals("Date: 2025-01-26", text(row, R.id.holiday_date));
        assertEquals("Republic Day", text(row, R.id.holiday_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.holiday_list).getVisibility());

        search("Months", "2025");
        // Choosing the Months prompt with a year lists the whole year: two holidays against one
        // for January.
        waitUntil(() -> itemCount(R.id.holiday_recyclerview) == 2);

        search("February", "2025");
        // A month with no holidays shows the dialog with its exclamation mark and must also clear
        // the rows left from the previous search.
        waitUntil(() -> "No data available!".equals(dialogMessage()));
        assertEquals(0, itemCount(R.id.holiday_recyclerview));
    }

    @Test
    public void holidaysWithoutAYearPromptForIt() throws Exception {
        openSearchScreen(R.id.nav_holiday, 3);
        search("January", "Year");
        assertEquals("Please Select Year.", dialogMessage());
    }

    @Test
    public void eventsListAndOpenTheirFiles() throws Exception {
        openSearchScreen(R.id.nav_events, 3);
        search("March", "2025");
        waitUntil(() -> itemCount(R.id.events_recyclerview) == 1);
        assertEquals("Science Fair", text(rows(R.id.events_recyclerview).get(0), R.id.holiday_name));

        search("Months", "2025");
        waitUntil(() -> itemCount(R.id.events_recyclerview) == 2);
        List<View> rows = rows(R.id.events_recyclerview);
        assertEquals("Date: 2025-02-10", text(rows.get(0), R.id.holiday_date));
        // Clicking the row itself, not a button, starts an activity whose data is the event's full
        // URL.
        rows.get(0).performClick();
        assertEquals("https://college-admission.example/events/sports-2025.pdf",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void searchingWhenTheYearsCouldNotBeFetchedAsksForAYear() throws Exception {
        holdRequests(null).countDown();
        openScreen(R.id.nav_holiday);
        assertEquals("Please Select Year.", searchAfterTheYearListFailed(2));
        drawerItem(R.id.nav_events);
        // The events screen is opened from the drawer in the same activity and must give the same
        // prompt.
        assertEquals("Please Select Year.", searchAfterTheYearListFailed(3));
    }

    @Test
    public void aRecycledEventRowWithoutAFileOpensNothing() throws Exception {
        openSearchScreen(R.id.nav_events, 3);
        search("Months", "2025");
        waitUntil(() -> itemCount(R.id.events_recyclerview) == 2);
        RecyclerView list = activity.findViewById(R.id.events_recyclerview);
        // One holder bound to row 0 and then to row 1 mimics recycling; the click must not keep
        // row 0's target.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
