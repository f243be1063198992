/*
 * Checks the home screen after a stored login: the greeting, ten tiles, and a zone banner whose
 * text, colour and icons follow the student's zone, all hidden for an empty zone. It also follows
 * a tile into its screen and back, where a second back press asks before exiting. The last test
 * checks that closing the app while the zone request is held produces no toast.
 */
package com.melnero.student;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeFragmentTest extends PortalTestBase {

    /**
     * The drawer header's zone icon, the one MainActivity passes to SessionManager along with the
     * name views.
     */
    private ImageView drawerZoneIcon() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.zone_icon);
    }

    @Test
    public void homeGreetsTheStudentAndShowsTheZoneBanner() throws Exception {
        openAs("A1001", "Asha Roy", "R-21");
        TextView marquee = activity.findViewById(R.id.zone_marquee);
        waitUntil(() -> marquee.getText().length() > 0);
        assertEquals("Hi Asha Roy", text(activity.getWindow().getDecorView(), R.id.student_name));
        assertEquals(10, ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
        // The banner must start with this exact text, tabs included; anything after it is not
        // checked.
        assertTrue(marquee.getText().toString().startsWith("Keep it up, your attendance is good. (\t You are in GREEN Zone \t)"));
        assertEquals(Color.parseColor("#19B120"), marquee.getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.student_zone_icon).getVisibility());
        assertEquals(View.VISIBLE, drawerZoneIcon().getVisibility());
        // The zone must also be stored, since a fresh SessionManager reads it back.
        assertEquals("GREEN", new SessionManager(activity).getKeyZone());
    }

    @Test
    public void anEmptyZoneHidesTheBanner() throws Exception {
        openAs("A1002", "Bikram Das", "R-22");
        // An empty zone makes the banner and both icons INVISIBLE, keeping their space, rather
        // than GONE.
        waitUntil(() -> activity.findViewById(R.id.relativeLayout).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.student_zone_icon).getVisibility());
        assertEquals(View.INVISIBLE, drawerZoneIcon().getVisibility());
    }

    @Test
    public void aTileOpensItsScreenAndBackAsksBeforeExiting() {
        openAs("A1001", "Asha Roy", "R-21");
        // Tile 9 is the last of the ten and must lead to the library details destination.
        rows(R.id.gridView).get(9).performClick();
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        assertEquals(R.id.nav_libdetails, host.getNavController().getCurrentDestination().getId());

        activity.onBackPressed();
        idle();
        assertEquals(R.id.nav_home, host.getNavController().getCurrentDestination().getId());
        // At home, back no longer pops the stack; it must show the exit dialog, whose positive
        // button finishes the activity.
        activity.onBackPressed();
        idle();
        assertEquals("Do you really want to exit?", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheAppBeforeTheZoneFailsShowsNothing() throws Exception {
        CountDownLatch held = holdRequests(null);
        openAs("A1001", "Asha Roy", "R-21");
        controller.pause().stop().destroy();
        release(held, 1);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
