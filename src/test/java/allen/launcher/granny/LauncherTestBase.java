package allen.launcher.granny;

import static org.robolectric.Shadows.shadowOf;

import allen.launcher.granny.database.DatabaseHelper;
import allen.launcher.granny.database.DatabaseManager;
import allen.launcher.granny.panel.adapter.AppListAdapter;
import allen.launcher.granny.start.LauncherStart;
import allen.launcher.granny.util.AppManager;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the launcher as the app joins it, on a Robolectric device with apps installed. */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestBase {
    public static final String APPS = "Mail=com.example.mail,Maps=com.example.maps,Clock=com.example.clock";

    @Before
    public void resetSingletons() {
        // The app's singletons outlive a test; each test gets a new device.
        AppManager.instance = null;
        DatabaseHelper.instance = null;
        DatabaseManager.instance = null;
    }

    public static MainActivity startHome(String apps) {
        LauncherStart.installApps(apps);
        return LauncherStart.startHome().get();
    }

    public static DatabaseHelper db() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Stores an action with its packages, as ChooseAppScreen does, and returns its row id. */
    public static long saveAction(String name, String... packages) {
        ContentValues values = new ContentValues();
        values.put("action_name", name);
        long id = db().getWritableDatabase().insert("action_list", null, values);
        for (String pkg : packages) {
            ContentValues app = new ContentValues();
            app.put("action_id", id);
            app.put("app_package", pkg);
            db().getWritableDatabase().insert("action_app", null, app);
        }
        return id;
    }

    /** Lets posted work and layout run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static SlidingUpPanelLayout panel(MainActivity activity) {
        return (SlidingUpPanelLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs the panel's slide, which moves only when computeScroll is called. */
    public static SlidingUpPanelLayout.PanelState settlePanel(SlidingUpPanelLayout panel) {
        for (int i = 0; i < 60; i++) {
            idle(16);
            panel.computeScroll();
        }
        return panel.getPanelState();
    }

    public static List<String> shownApps(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            labels.add(((AppListAdapter) list.getAdapter()).filteredApps.get(i).label);
        }
        return labels;
    }

    /** The row view that shows the given text, after the list has been laid out. */
    public static View row(RecyclerView list, String text) {
        idle(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (findText(child, text)) {
                return child;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a letter of an A-Z index, scrolling the index to it first. */
    public static void tapLetter(RecyclerView alphabet, String letter) {
        alphabet.scrollToPosition(letter.charAt(0) - 'A');
        row(alphabet, letter).performClick();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
