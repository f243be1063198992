/*
 * Tests MainActivity from a fresh launch: the login form, a good and a bad password against the
 * test server, the app details sent at start, and that every drawer menu item reaches its own
 * destination with its fragment added.
 */
package com.melnero.student;

import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends PortalTestBase {

    private void submitLogin(String application, String password) {
        // setup runs create, start and resume, so with no stored session this shows the login form
        // whose fields are filled next.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.application)).setText(application);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void loginWithTheRightPasswordShowsTheStudentInTheDrawerHeader() throws Exception {
        submitLogin("A1001", "asha123");
        // nav_view exists only once showDrawer has run, so its appearance marks a successful
        // login.
        waitUntil(() -> activity.findViewById(R.id.nav_view) != null);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        assertEquals("Asha Roy", ((TextView) navigationView.getHeaderView(0).findViewById(R.id.nav_header_name)).getText().toString());
        assertEquals("A1001", ((TextView) navigationView.getHeaderView(0).findViewById(R.id.nav_header_application)).getText().toString());
        assertEquals("R-21", new SessionManager(activity).getKeyRollno());
        // The password given at login must not be readable back from a new SessionManager.
        assertNull(new SessionManager(activity).getPassword());
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersMessage() throws Exception {
        submitLogin("A1001", "wrong");
        waitUntil(() -> "Invalid application number or password.".equals(dialogMessage()));
        // A rejected login leaves the login layout in place and stores no session.
        assertNull(activity.findViewById(R.id.nav_view));
        assertFalse(new SessionManager(activity).isLogin());
    }

    @Test
    public void startSendsTheAppDetailsToTheServer() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !portal.appDetails.isEmpty());
        // The first record must hold the version code, version name and package name in this exact
        // format.
        assertEquals("version_code=1 version_name=1.0 package_name=com.melnero.student", portal.appDetails.get(0));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        openAs("A1001", "Asha Roy", "R-21");
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            int id = navigationView.getMenu().getItem(i).getItemId();
            drawerItem(id);
            assertEquals(id, host.getNavController().getCurrentDestination().getId());
            // Reaching the destination is not enough; the fragment it shows must also be added.
            assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment().isAdded());
        }
    }
}
