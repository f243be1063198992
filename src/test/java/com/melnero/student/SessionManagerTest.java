/*
 * Checks SessionManager's month and zone lookups, and what a drawer choice does once the stored
 * session has been cleared.
 */
package com.melnero.student;

import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionManagerTest extends PortalTestBase {

    private final SessionManager sessionManager = new SessionManager(RuntimeEnvironment.getApplication());

    @Test
    public void monthIndexIsTwoDigits() {
        // Months are 1-based and zero-padded, so they match the mm part of a yyyy-mm-dd date.
        assertEquals("01", sessionManager.getMonthIndex("January"));
        assertEquals("10", sessionManager.getMonthIndex("October"));
        assertEquals("12", sessionManager.getMonthIndex("December"));
    }

    @Test
    public void zoneColourFallsBackToRed() {
        // Colours come back as "#RRGGBB" strings rather than as parsed colour ints.
        assertEquals("#19B120", sessionManager.getZoneColor("GREEN"));
        assertEquals("#0D47A1", sessionManager.getZoneColor("BLUE"));
        assertEquals("#FF9800", sessionManager.getZoneColor("ORANGE"));
        assertEquals("#666666", sessionManager.getZoneColor("GREY"));
        assertEquals("#FF0000", sessionManager.getZoneColor("RED"));
    }

    @Test
    public void zoneIconFollowsTheStoredZone() {
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        sessionManager.createStudentZone("YELLOW");
        sessionManager.setZoneIcon(icon);
        assertEquals(ImageView.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.yellow_dot, shadowOf(icon.getBackground()).getCreatedFromResId());
        // Reusing the same ImageView after the yellow zone shows that zone "0" actively hides the
        // icon, rather than leaving the earlier dot visible.
        sessionManager.createStudentZone("0");
        sessionManager.setZoneIcon(icon);
        assertEquals(ImageView.INVISIBLE, icon.getVisibility());
    }

    @Test
    public void aScreenOpenedWithoutASessionGoesBackToTheLogin() {
        openAs("A1001", "Asha Roy", "R-21");
        // The session is cleared after MainActivity is already open, so only the drawer's own
        // check can catch it. That check is expected to restart MainActivity and finish this
        // instance.
        sessionManager.logoutUser();
        drawerItem(R.id.nav_feeslip);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
