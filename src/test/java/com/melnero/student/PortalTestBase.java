package com.melnero.student;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import portal.PortalStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the portal stand-in on a free port, with portal.url pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {

    protected PortalStandIn portal;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private HttpServer heldPortal;

    @Before
    public void startPortal() throws Exception {
        portal = PortalStandIn.start(0, "stubs/portal-data.json");
        System.setProperty("portal.url", portal.url());
    }

    @After
    public void stopPortal() {
        portal.stop();
        if (heldPortal != null) {
            heldPortal.stop(0);
        }
        System.clearProperty("portal.url");
    }

    /** Stores the student's session as the login does, then opens MainActivity on the home screen. */
    protected void openAs(String application, String name, String rollno) {
        new SessionManager(RuntimeEnvironment.getApplication())
                .createLoginSession(application, name, name + "@college.example", "9000000000", "pw", rollno);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Logs in as A1001 and opens a screen from the drawer. */
    protected void openScreen(int menuId) {
        openAs("A1001", "Asha Roy", "R-21");
        drawerItem(menuId);
    }

    protected void drawerItem(int menuId) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(menuId, 0);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until Volley's reply has made the condition true, for 10 s at most. */
    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for the portal's reply");
    }

    /** The rows a RecyclerView or GridView shows, after a layout pass tall enough for all of them. */
    protected List<View> rows(int listId) {
        ViewGroup list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Picks a month and a year in the search bar's spinners and presses Search. */
    protected void search(String month, String year) {
        Spinner months = activity.findViewById(R.id.search_index_1);
        Spinner years = activity.findViewById(R.id.search_index_2);
        months.setSelection(new SessionManager(activity).getMonths().indexOf(month));
        for (int i = 0; i < years.getAdapter().getCount(); i++) {
            if (years.getAdapter().getItem(i).equals(year)) {
                years.setSelection(i);
            }
        }
        activity.findViewById(R.id.search_btn).performClick();
    }

    /** Opens a search screen from the drawer and waits for its year spinner to fill. */
    protected Spinner openSearchScreen(int menuId, int years) throws InterruptedException {
        openScreen(menuId);
        Spinner spinner = activity.findViewById(R.id.search_index_2);
        waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == years);
        return spinner;
    }

    protected int itemCount(int recyclerId) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The message of the newest dialog, whichever AlertDialog class made it. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses Yes on the newest confirm dialog and returns the address of the browser intent it started. */
    protected String confirmAndGetUrl() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * Points portal.url at a portal that holds every request until the returned latch is counted
     * down, then answers each with the reply, or drops it unanswered when the reply is null.
     */
    protected CountDownLatch holdRequests(String reply) throws IOException {
        CountDownLatch release = new CountDownLatch(1);
        if (heldPortal != null) {
            heldPortal.stop(0);
        }
        heldPortal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        heldPortal.setExecutor(Executors.newCachedThreadPool());
        heldPortal.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (reply != null) {
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        heldPortal.start();
        System.setProperty("portal.url", "http://127.0.0.1:" + heldPortal.getAddress().getPort() + "/portal/");
        return release;
    }

    /** Lets the held requests end and idles until the app's queue has finished that many. */
    protected void release(CountDownLatch held, int requests) throws InterruptedException {
        AtomicInteger finished = new AtomicInteger();
        RequestQueue.RequestFinishedListener<Object> listener = request -> finished.incrementAndGet();
        RequestQueue queue = new SessionManager(activity).getRequestQueue();
        queue.addRequestFinishedListener(listener);
        held.countDown();
        waitUntil(() -> finished.get() == requests);
        queue.removeRequestFinishedListener(listener);
    }

    /**
     * Opens a screen while the portal holds its requests, goes back home, then lets the screen's
     * request and both home loads end with the reply (null: they fail).
     */
    protected void leaveBeforeReply(String application, int menuId, String reply) throws Exception {
        CountDownLatch held = holdRequests(reply);
        openAs(application, "Student", "R-1");
        drawerItem(menuId);
        activity.onBackPressed();
        idle();
        release(held, 3);
    }

    /** Picks March and presses Search once the year list's request has failed; returns the prompt. */
    protected String searchAfterTheYearListFailed(int toasts) throws InterruptedException {
        waitUntil(() -> ShadowToast.shownToastCount() == toasts);
        ((Spinner) activity.findViewById(R.id.search_index_1)).setSelection(3);
        activity.findViewById(R.id.search_btn).performClick();
        return dialogMessage();
    }
}
