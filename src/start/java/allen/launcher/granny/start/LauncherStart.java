/*
 * Runs the launcher from main: JUnitCore runs the single start method under the Robolectric
 * runner. start calls installApps, then startHome, which builds the activity and calls settle,
 * which uses waitUntil to pump the main looper. The helpers are public and static so the test
 * classes reuse them in the same order, with apps installed before the activity starts so the
 * first app load finds them. Results go to standard out; failure traces go to standard error and
 * make the exit code 1.
 */
package allen.launcher.granny.start;

import static org.robolectric.Shadows.shadowOf;

import allen.launcher.granny.MainActivity;
import allen.launcher.granny.R;
import allen.launcher.granny.adapter.ActionListAdapter;
import allen.launcher.granny.database.DatabaseHelper;
import allen.launcher.granny.database.DatabaseManager;
import allen.launcher.granny.model.ActionItem;
import allen.launcher.granny.model.AppInfo;
import allen.launcher.granny.panel.adapter.AppListAdapter;
import allen.launcher.granny.util.AppManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the launcher in its host here, Robolectric, which stands in for the device: it installs
 * the apps named in -Dapps (Label=package,...), starts MainActivity as the home activity, lets the
 * app load and the database queue run, and prints what the screen shows. JUnit only enters
 * Robolectric's sandbox: this is not a test and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

    /**
     * JUnit is needed here so the Robolectric runner builds its sandbox before start runs; the
     * exit code is 0 only when start passed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(LauncherStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // A missing property gives the empty string, which installApps treats as no apps.
        installApps(System.getProperty("apps", ""));
        MainActivity activity = startHome().get();
        ViewGroup clock = activity.findViewById(R.id.searchBar);
        // The bar's rows are read by position: child 0 holds the time and child 1 the date.
        System.out.println("Clock bar: " + ((TextView) clock.getChildAt(0)).getText() + " | "
                + ((TextView) clock.getChildAt(1)).getText());
        System.out.println("Action page:");
        RecyclerView actions = activity.findViewById(R.id.list_action);
        for (ActionItem action : ((ActionListAdapter) actions.getAdapter()).items) {
            System.out.println("  " + action.name);
        }
        System.out.println("App page, titled \"" + ((TextView) activity.findViewById(R.id.filter_title)).getText() + "\":");
        RecyclerView apps = activity.findViewById(R.id.listApp);
        // When the app list has no adapter, only the page title is printed.
        if (apps.getAdapter() != null) {
            for (AppInfo app : ((AppListAdapter) apps.getAdapter()).filteredApps) {
                System.out.println("  " + app.label + " (" + app.packageName + ")");
            }
        }
        System.out.println("Bottom menu:");
        ViewGroup menu = activity.findViewById(R.id.bottom_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            System.out.println("  [" + ((TextView) menu.getChildAt(i)).getText() + "]");
        }
    }

    /**
     * Installs each "Label=package" entry as a launchable activity of the Robolectric device, for
     * the LauncherApps query and getLaunchIntentForPackage.
     */
    public static void installApps(String apps) {
        Context context = RuntimeEnvironment.getApplication();
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        // "A=a.b,,B=c.d" gives three entries, and the empty middle one is skipped. The empty
        // string alone splits into a single empty entry, which is also skipped. An entry without
        // "=" yields a one-element array, so reading index 1 below throws.
        for (String entry : apps.split(",")) {
            if (entry.isEmpty()) {
                continue;
            }
            // The limit of 2 splits only at the first "=", so "A=b=c" gives the label "A" and the
            // package "b=c".
            String[] labelAndPackage = entry.split("=", 2);
            // Each package gets one activity, named after the package plus ".MainActivity", e.g.
            // com.example.mail.MainActivity.
            ComponentName component = new ComponentName(labelAndPackage[1], labelAndPackage[1] + ".MainActivity");
            ActivityInfo info = shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
            info.nonLocalizedLabel = labelAndPackage[0];
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // The MAIN/LAUNCHER filter lets the package manager resolve the package as launchable,
            // which getLaunchIntentForPackage relies on.
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
            // Marks the app as not loading and with its loading progress complete, for the current
            // user.
            LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(
                    info, new IncrementalStatesInfo(false, 1.0f, 0L), Process.myUserHandle());
            // LauncherActivityInfo is built through Robolectric's reflection helper, naming the
            // exact parameter types, because apps cannot call this constructor directly. The
            // result is then registered with the shadow LauncherApps for the same user.
            LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                    ClassParameter.from(Context.class, context),
                    ClassParameter.from(LauncherActivityInfoInternal.class, internal));
            shadowOf(launcherApps).addActivity(Process.myUserHandle(), launcherInfo);
        }
    }

    /**
     * Starts MainActivity for the HOME intent and waits for the app load and the database queue.
     */
    public static ActivityController<MainActivity> startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() drives the activity through create, start and resume, so it is on screen before
        // settle runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        settle();
        return controller;
    }

    /**
     * Runs the main looper until the app-loading task has finished and the database queue has
     * done what was posted to it.
     */
    public static void settle() {
        // Passes at once when no AppManager or load task exists yet. Otherwise it waits up to ten
        // seconds for the task to reach FINISHED, and a false result from waitUntil is ignored.
        waitUntil(() -> AppManager.instance == null || AppManager.instance.loadTask == null
                || AppManager.instance.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        if (DatabaseManager.instance != null) {
            // Posting a countdown to the queue's handler and waiting for it shows that work posted
            // earlier to that handler without delay has run, since a handler's messages run in
            // order. After ten seconds the wait gives up without an error.
            CountDownLatch done = new CountDownLatch(1);
            DatabaseManager.instance.queue.handler.post(done::countDown);
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs whatever the finished work posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, giving background threads time, until the condition holds or ten
     * seconds pass.
     */
    public static boolean waitUntil(BooleanSupplier condition) {
        // The deadline is fixed before the first check, so time spent idling counts against the
        // ten seconds. Each check comes after an idle, so it sees results already delivered to the
        // main thread.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The short sleep gives real background threads time to progress between looper
                // passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
