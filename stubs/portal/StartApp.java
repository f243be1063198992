/*
 * Stand-in for the Android host: starts the portal stand-in, points portal.url at it and launches
 * the app from its launcher activity under Robolectric, printing the text of the screens it shows.
 * Run: mvn -q test -Dtest=StartApp [-Dapplication=A1001 -Dpassword=asha123]
 */
package portal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        PortalStandIn portal = PortalStandIn.start(Integer.getInteger("portal.port", 0), "stubs/portal-data.json");
        System.setProperty("portal.url", portal.url());
        System.out.println("Portal stand-in at " + portal.url());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            // Only the first activity the splash starts is built, and only after 2 s of looper
            // time. Activities started later, by the main screen or by the login, are never
            // launched here, whereas Android would start each of them.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            print(main);
            String application = System.getProperty("application");
            if (application != null) {
                ((EditText) main.findViewById(com.melnero.student.R.id.application)).setText(application);
                ((EditText) main.findViewById(com.melnero.student.R.id.password)).setText(System.getProperty("password", ""));
                main.findViewById(com.melnero.student.R.id.login_button).performClick();
                for (int i = 0; i < 300; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                }
                print(main);
            }
        } finally {
            portal.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("---- " + activity.getClass().getSimpleName() + " ----");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString().trim() : "[" + text.getHint() + "]";
            if (!shown.isEmpty() && !shown.equals("[null]")) {
                System.out.println(shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
