/*
 * Drives the notice and special-notice screens through PortalTestBase, which logs in as A1001
 * against a local portal server and opens each screen from the drawer. Most tests poll until the
 * Volley reply fills a list, then read the laid-out rows and the dialogs they raise. The last two
 * tests hold the server's replies until the screen has been left.
 */
package com.melnero.student;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class NoticeTest extends PortalTestBase {

    @Test
    public void noticesShowDatesBadgesAndOpenTheirLinks() throws Exception {
        openScreen(R.id.nav_notice);
        // The count is polled because the reply arrives off the main thread; waitUntil fails the
        // test after 10 s.
        waitUntil(() -> itemCount(R.id.notice_recyclerview) == 3);
        List<View> rows = rows(R.id.notice_recyclerview);
        assertEquals("Admission open (2025-06-01)", text(rows.get(0), R.id.notice_text));
        assertEquals("Library closed on Saturday", text(rows.get(1), R.id.notice_text));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.new_image).getVisibility());
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.new_image).getVisibility());
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.attach_icon).getVisibility());

        rows.get(0).performClick();
        assertEquals("Do you want to open the notice in the web browser?", dialogMessage());
        assertEquals("http://campus.example/notices/admission-2025.pdf", confirmAndGetUrl());
    }

    @Test
    public void swipeToRefreshReloadsWithoutDuplicates() throws Exception {
        openScreen(R.id.nav_notice);
        RecyclerView list = activity.findViewById(R.id.notice_recyclerview);
        waitUntil(() -> itemCount(R.id.notice_recyclerview) == 3);
        RecyclerView.Adapter<?> first = list.getAdapter();
        // SwipeRefreshLayout keeps its listener in the private field mListener, so calling
        // onRefresh on it runs the app's refresh without simulating a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swiperefresh))).onRefresh();
        // A new adapter instance marks the reload's arrival. A count still of 3 after it shows the
        // rows were replaced, not appended to the first three.
        waitUntil(() -> list.getAdapter() != first);
        assertEquals(3, itemCount(R.id.notice_recyclerview));
    }

    @Test
    public void specialNoticesShowFacultiesAndOpenUnderThePortal() throws Exception {
        openScreen(R.id.nav_spl_notice);
        waitUntil(() -> itemCount(R.id.spl_notice_recyclerview) == 2);
        List<View> rows = rows(R.id.spl_notice_recyclerview);
        assertEquals("Scholarship documents due", text(rows.get(0), R.id.notice_text));
        assertEquals("Physics", text(rows.get(0), R.id.faculty));
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.faculty).getVisibility());
        rows.get(0).performClick();
        // The special-notice link is expected under the portal's base address, unlike the absolute
        // notice link checked in the first test.
        assertEquals(portal.url() + "notice/A1001-scholarship.pdf", confirmAndGetUrl());
    }

    @Test
    public void leavingEitherNoticeScreenBeforeAnEmptyReplyStaysHome() throws Exception {
        // A return_val of 0 that reaches a screen the user has already left must not take the app
        // off the home grid.
        leaveBeforeReply("A1001", R.id.nav_notice, "{\"return_val\":0}");
        assertNotNull(activity.findViewById(R.id.gridView));
        leaveBeforeReply("A1001", R.id.nav_spl_notice, "{\"return_val\":0}");
        assertNotNull(activity.findViewById(R.id.gridView));
    }

    @Test
    public void leavingEitherNoticeScreenBeforeItFailsShowsNothingForIt() throws Exception {
        leaveBeforeReply("A1001", R.id.nav_notice, null);
        // A null reply closes all three held requests unanswered. The toast count is cumulative
        // across rounds, hence 2 after the first round and 4 after the second.
        assertEquals(2, ShadowToast.shownToastCount());
        leaveBeforeReply("A1001", R.id.nav_spl_notice, null);
        assertEquals(4, ShadowToast.shownToastCount());
    }
}
