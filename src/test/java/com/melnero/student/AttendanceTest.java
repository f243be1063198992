/*
 * Drives the attendance screen through the inherited search helpers. A month and year search must
 * fill the list and the three totals, and a month with no records must show the no-data message.
 * Leaving the month or the year at its prompt must show a dialog with exact wording.
 */
package com.melnero.student;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AttendanceTest extends PortalTestBase {

    @Test
    public void searchingAMonthListsItsDaysAndCounts() throws Exception {
        Spinner years = openSearchScreen(R.id.nav_attendance, 3);
        assertEquals("2024", years.getAdapter().getItem(1));
        assertEquals("2025", years.getAdapter().getItem(2));
        search("March", "2025");
        // Five rows are one DATE header plus four day rows, which matches total_days 4; present 2
        // and absent 1 leave one day counted in neither.
        waitUntil(() -> itemCount(R.id.attendance_recyclerview) == 5);
        assertEquals("DATE", text(rows(R.id.attendance_recyclerview).get(0), R.id.date_text));
        assertEquals("ABSENT", text(rows(R.id.attendance_recyclerview).get(2), R.id.attendance_text));
        View screen = activity.getWindow().getDecorView();
        assertEquals("4", text(screen, R.id.total_days));
        assertEquals("2", text(screen, R.id.total_present));
        assertEquals("1", text(screen, R.id.total_absent));
        assertEquals(View.GONE, activity.findViewById(R.id.nodatamsg).getVisibility());

        search("January", "2025");
        waitUntil(() -> activity.findViewById(R.id.nodatamsg).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchingWithoutMonthOrYearPromptsForIt() throws Exception {
        openSearchScreen(R.id.nav_attendance, 3);
        search("Months", "2025");
        // The month prompt has no trailing period and the year prompt has one; both strings are
        // matched exactly.
        assertEquals("Please Select Month", dialogMessage());
        search("March", "Year");
        assertEquals("Please Select Year.", dialogMessage());
    }

    @Test
    public void searchingWhenTheYearsCouldNotBeFetchedAsksForAYear() throws Exception {
        holdRequests(null).countDown();
        openScreen(R.id.nav_attendance);
        assertEquals("Please Select Year.", searchAfterTheYearListFailed(2));
    }
}
