/*
 * Exercises the library, profile and study-material screens against the local portal server,
 * reading rows laid out by PortalTestBase.rows. Student A1002 is used for the no-books case, which
 * covers both the empty-list text and leaving the screen before an empty reply arrives.
 */
package com.melnero.student;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StudentRecordsTest extends PortalTestBase {

    @Test
    public void libraryRecordsMarkIssuedBooksRed() throws Exception {
        openScreen(R.id.nav_libdetails);
        waitUntil(() -> itemCount(R.id.lib_recyclerview) == 2);
        List<View> rows = rows(R.id.lib_recyclerview);
        assertEquals(": Concepts of Physics", text(rows.get(0), R.id.booktitle));
        assertEquals(": AC-101", text(rows.get(0), R.id.book_accessno));
        assertEquals("Issued", text(rows.get(0), R.id.status));
        // getCreatedFromResId names the drawable resource a background was built from, so an
        // issued book is told apart by the red button drawable.
        assertEquals(R.drawable.button_background_red, shadowOf(rows.get(0).findViewById(R.id.status).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.button_background, shadowOf(rows.get(1).findViewById(R.id.status).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aStudentWithNoBooksSeesTheNoRecordsText() throws Exception {
        openAs("A1002", "Bikram Das", "R-22");
        drawerItem(R.id.nav_libdetails);
        // Only visibility is polled, because the reply arrives asynchronously; the test fails by
        // timeout if the text never shows.
        waitUntil(() -> activity.findViewById(R.id.textView25).getVisibility() == View.VISIBLE);
    }

    @Test
    public void profileRowsWithSectionHeaders() throws Exception {
        openScreen(R.id.nav_profile);
        // The five items mix section headers with field rows. Row 0 is a header, and its value
        // column is hidden.
        waitUntil(() -> itemCount(R.id.profile_recyclerview) == 5);
        List<View> rows = rows(R.id.profile_recyclerview);
        assertEquals("Personal Details", text(rows.get(0), R.id.profile_head));
        assertEquals(View.INVISIBLE, rows.get(0).findViewById(R.id.profile_name).getVisibility());
        // Field rows pad the label with a tab on both sides and put one tab before the value, with
        // ":" in its own view.
        assertEquals("\tName\t", text(rows.get(1), R.id.profile_head));
        assertEquals("\tAsha Roy", text(rows.get(1), R.id.profile_name));
        assertEquals(":", text(rows.get(1), R.id.sep));
    }

    @Test
    public void studyMaterialSearchListsRowsAndShowsTheirLinks() {
        openScreen(R.id.nav_study_material);
        Spinner departments = activity.findViewById(R.id.search_index_1);
        assertEquals(4, departments.getAdapter().getCount());
        assertEquals("Physics", departments.getAdapter().getItem(1));
        // The rows are read straight after the click, with no idling, so this list is filled
        // synchronously rather than from a portal reply.
        activity.findViewById(R.id.search_btn).performClick();
        List<View> rows = rows(R.id.study_material_recyclerview);
        assertEquals(3, rows.size());
        assertEquals("History of English Literature", text(rows.get(1), R.id.topic));
        rows.get(1).findViewById(R.id.view_btn).performClick();
        // The view button's result is seen only through the latest toast, which carries the
        // material's link.
        assertEquals("https://drive.google.com/open?id=EXAMPLE_FILE_ID_2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheLibraryBeforeAnEmptyReplyStaysHome() throws Exception {
        leaveBeforeReply("A1002", R.id.nav_libdetails, "{\"return_val\":0}");
        assertNotNull(activity.findViewById(R.id.gridView));
    }

    @Test
    public void aRecycledSectionHeaderRowShowsThePointerAgain() throws Exception {
        openScreen(R.id.nav_profile);
        waitUntil(() -> itemCount(R.id.profile_recyclerview) == 5);
        RecyclerView list = activity.findViewById(R.id.profile_recyclerview);
        // Binding one holder first to the header at 0 and then to the field row at 1 imitates
        // recycling. The pointer icon must have a drawable again after the rebind.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        assertNotNull(((ImageView) holder.itemView.findViewById(R.id.pointer_icon)).getDrawable());
    }
}
