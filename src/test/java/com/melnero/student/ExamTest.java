/*
 * Checks the exam result and answer sheet screens for the default student. Result rows show
 * exactly one of the pass and fail badges, and a student with no results gets the no-data dialog
 * and an empty list. An answer sheet opens in the browser only after confirmation.
 */
package com.melnero.student;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ExamTest extends PortalTestBase {

    @Test
    public void resultsShowThePassOrFailBadge() throws Exception {
        openScreen(R.id.nav_exam_result);
        waitUntil(() -> itemCount(R.id.exam_result_recyclerview) == 2);
        List<View> rows = rows(R.id.exam_result_recyclerview);
        assertEquals("Semester III", text(rows.get(0), R.id.exam_name_body_val));
        assertEquals("312", text(rows.get(0), R.id.marks_obtain));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.result_status_passed).getVisibility());
        // Each badge is checked both ways on each row, so a row showing both badges or neither
        // fails.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.result_status_failed).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.result_status_failed).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.result_status_passed).getVisibility());
    }

    @Test
    public void noResultsSaysSo() throws Exception {
        openAs("A1002", "Bikram Das", "R-22");
        drawerItem(R.id.nav_exam_result);
        // Unlike the holiday screen's message, this one has no exclamation mark, and the match is
        // exact.
        waitUntil(() -> "No data available".equals(dialogMessage()));
        assertEquals(0, itemCount(R.id.exam_result_recyclerview));
    }

    @Test
    public void answerSheetOpensInTheBrowserAfterYes() throws Exception {
        openScreen(R.id.nav_answer_sheet);
        waitUntil(() -> itemCount(R.id.answer_sheet_recyclerview) == 2);
        View row = rows(R.id.answer_sheet_recyclerview).get(0);
        assertEquals("Physics Paper I", text(row, R.id.exam_name));
        assertEquals("8", text(row, R.id.total_question));
        row.findViewById(R.id.view_answer_sheet).performClick();
        assertEquals("https://college-admission.example/api/sheets/A1001-phy1.pdf", confirmAndGetUrl());
    }

    @Test
    public void leavingTheResultsBeforeTheyFailShowsNothingForThem() throws Exception {
        leaveBeforeReply("A1001", R.id.nav_exam_result, null);
        // Two toasts are expected in all; a toast from the abandoned results request would raise
        // the count.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
