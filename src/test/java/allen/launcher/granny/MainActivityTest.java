/*
 * Covers the home screen end to end on a Robolectric device. It tests app loading and its database
 * cache, the action page and its guide snackbar, and how dividers and pressed rows are drawn. It
 * also covers taps and long presses on actions and apps, the A-Z filter, the bottom menu's
 * intents, the sliding panel's response to flings, and package and time-tick broadcasts. Each test
 * installs apps and starts MainActivity through LauncherStart, so the app load and database queue
 * have settled before it drives views. Started intents are taken one at a time by nextStarted, so
 * each assertion checks the next intent fired.
 */
package allen.launcher.granny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import allen.launcher.granny.adapter.ActionListAdapter;
import allen.launcher.granny.model.AppInfo;
import allen.launcher.granny.panel.adapter.AppListAdapter;
import allen.launcher.granny.screen.ChooseAppScreen;
import allen.launcher.granny.start.LauncherStart;
import allen.launcher.granny.util.AppManager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends LauncherTestBase {

    /**
     * The first start stores the three apps in all_app in label order. Deleting Maps from that
     * table and starting again shows only two apps, which shows the later start reads the table
     * rather than asking the device.
     */
    @Test
    public void firstStartCollectsAppsAndLaterStartReadsThemFromTheDatabase() {
        LauncherStart.installApps(APPS);
        ActivityController<MainActivity> first = LauncherStart.startHome();
        MainActivity activity = first.get();
        assertEquals(Arrays.asList("Clock", "Mail", "Maps"), shownApps(activity.findViewById(R.id.listApp)));
        List<String> stored = new ArrayList<>();
        for (AppInfo app : db().getAllApps()) {
            stored.add(app.packageName);
        }
        assertEquals(Arrays.asList("com.example.clock", "com.example.mail", "com.example.maps"), stored);

        db().getWritableDatabase().execSQL("DELETE FROM all_app WHERE app_package = 'com.example.maps'");
        ActivityController<MainActivity> recreated = LauncherStart.startHome();
        MainActivity later = recreated.get();
        assertEquals(Arrays.asList("Clock", "Mail"), shownApps(later.findViewById(R.id.listApp)));

        // Destroying the first activity leaves only the later one in
        // AppManager.instance.removeFilters. Destroying the later one empties that list and leaves
        // no receiver registered, so each activity undoes its own registration.
        first.pause().stop().destroy();
        assertEquals(Collections.singletonList(later), AppManager.instance.removeFilters);
        recreated.pause().stop().destroy();
        assertTrue(AppManager.instance.removeFilters.isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    private static TextView snackbarText(Activity activity) {
        // Idles 400 ms so a posted snackbar is attached before the lookup; a null result means no
        // snackbar is shown.
        idle(400);
        return activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
    }

    @Test
    public void actionPageListsActionsAndGuideDependsOnThemAndGotItIsRemembered() {
        MainActivity empty = startHome(APPS);
        // With no actions stored, the guide shows the no-action text. With actions stored it shows
        // the action guide, and once its button is pressed the next start shows no snackbar at
        // all, so the dismissal lasts across starts.
        assertEquals(empty.getString(R.string.no_action_guide), snackbarText(empty).getText().toString());

        saveAction("Talk", "com.example.mail");
        saveAction("Travel", "com.example.maps");
        MainActivity activity = LauncherStart.startHome().get();
        RecyclerView actions = activity.findViewById(R.id.list_action);
        // Talk was saved first and is expected first in the list.
        assertEquals("Talk", ((ActionListAdapter) actions.getAdapter()).items.get(0).name);
        assertEquals("Travel", ((TextView) row(actions, "Travel")).getText().toString());
        assertEquals(activity.getString(R.string.action_guide), snackbarText(activity).getText().toString());
        activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();

        MainActivity again = LauncherStart.startHome().get();
        assertNull(snackbarText(again));
    }

    private static int pixel(View view, int x, int y) {
        // Renders the view into an ARGB bitmap and reads one pixel, so colours are checked as
        // actually drawn, with alpha in the top byte.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void listsDrawGreyDividersAndAPressedActionRowTurnsBlue() {
        saveAction("Post", "com.example.mail");
        MainActivity activity = startHome(APPS);
        RecyclerView actions = activity.findViewById(R.id.list_action);
        View post = row(actions, "Post");
        // The pixel at a row's bottom edge lies on the divider, expected to be the same opaque
        // grey in both lists.
        assertEquals(0xFF777777, pixel(actions, 5, post.getBottom()));
        RecyclerView apps = activity.findViewById(R.id.listApp);
        assertEquals(0xFF777777, pixel(apps, 5, row(apps, "Clock").getBottom()));

        assertEquals(0xFF212121, pixel(post, 1, 1));
        // Pressing changes the row's drawable state, so the next draw uses the pressed colour.
        post.setPressed(true);
        assertEquals(0xFF3F51B5, pixel(post, 1, 1));
    }

    @Test
    public void tapOnActionLaunchesItsOneAppOrFiltersTheAppPageToItsApps() {
        saveAction("Post", "com.example.mail");
        saveAction("Out", "com.example.mail", "com.example.maps");
        saveAction("Gone", "com.example.gone");
        MainActivity activity = startHome(APPS);
        RecyclerView actions = activity.findViewById(R.id.list_action);

        // With one app, the tap launches it. With an app that is not installed, like Gone's,
        // nothing starts. With two apps, the pager moves to the app page (item 1), filtered to
        // those apps and titled with the action name.
        row(actions, "Post").performClick();
        assertEquals("com.example.mail", nextStarted().getComponent().getPackageName());
        row(actions, "Gone").performClick();
        assertNull(nextStarted());

        row(actions, "Out").performClick();
        // The action list sits two levels inside the pager.
        ViewPager pager = (ViewPager) actions.getParent().getParent();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Out", ((TextView) activity.findViewById(R.id.filter_title)).getText().toString());
        assertEquals(Arrays.asList("Mail", "Maps"), shownApps(activity.findViewById(R.id.listApp)));

        // The first back returns to the action page; a second back on page 0 leaves the launcher
        // open instead of finishing it.
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void longPressOnActionOpensItInChooseAppScreen() {
        long id = saveAction("Post", "com.example.mail");
        MainActivity activity = startHome(APPS);
        row(activity.findViewById(R.id.list_action), "Post").performLongClick();
        // A long press starts the screen for a result, carrying the action's id in the ACTION
        // extra.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChooseAppScreen.class.getName(), started.getComponent().getClassName());
        assertEquals(id, ((allen.launcher.granny.model.ActionItem) started.getParcelableExtra("ACTION")).actionId);
    }

    @Test
    public void appPageLaunchesAppsOpensTheirDetailsAndTheStore() {
        // A package named com.android.vending is installed so that the store button has an
        // activity to launch.
        MainActivity activity = startHome(APPS + ",Store=com.android.vending");
        RecyclerView apps = activity.findViewById(R.id.listApp);
        row(apps, "Maps").performClick();
        assertEquals("com.example.maps", nextStarted().getComponent().getPackageName());

        // A long press opens the system app-details page, with the app's package: URI as data.
        row(apps, "Mail").performLongClick();
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:com.example.mail"), details.getData());

        activity.findViewById(R.id.btn_playstore).performClick();
        assertEquals("com.android.vending", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void letterLeavesThatInitialsAppsAndAllAppsBringsAllBack() {
        MainActivity activity = startHome(APPS);
        RecyclerView apps = activity.findViewById(R.id.listApp);
        tapLetter(activity.findViewById(R.id.list_alphabet), "M");
        // The test waits, up to ten seconds, for the expected count instead of idling for a fixed
        // time. M leaves Mail and Maps and sets the title to M; the all-apps button brings back
        // all three and clears the title.
        LauncherStart.waitUntil(() -> apps.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Mail", "Maps"), shownApps(apps));
        assertEquals("M", ((TextView) activity.findViewById(R.id.filter_title)).getText().toString());

        activity.findViewById(R.id.all_app).performClick();
        LauncherStart.waitUntil(() -> apps.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Clock", "Mail", "Maps"), shownApps(apps));
        assertEquals("", ((TextView) activity.findViewById(R.id.filter_title)).getText().toString());
    }

    @Test
    public void bottomMenuOpensSettingsWallpaperRatingAndLauncherChoiceThenHides() {
        MainActivity activity = startHome(APPS);
        activity.findViewById(R.id.btn_add_action).performClick();
        assertEquals(ChooseAppScreen.class.getName(), nextStarted().getComponent().getClassName());
        // Once its slide is run, opening the add screen leaves the bottom panel hidden.
        idle(600);
        assertEquals(PanelState.HIDDEN, settlePanel(panel(activity)));

        activity.findViewById(R.id.btn_device_setting).performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
        activity.findViewById(R.id.btn_change_wallpaper).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The first tap targets the market: URI. Then a browser is registered for http, and
        // checkActivities makes starts with no matching activity fail; the second tap is expected
        // to end on the web page URL instead.
        activity.findViewById(R.id.rate_app).performClick();
        assertEquals(Uri.parse("market://details?id=allen.launcher.granny"), nextStarted().getData());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rate_app).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=allen.launcher.granny"), nextStarted().getData());
        // Resolution checks are turned off again so that later starts are recorded even without a
        // matching activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // With no preferred home, the button opens a launcher list. Once MainActivity is made the
        // preferred HOME activity, the button only shows a toast and starts nothing.
        activity.findViewById(R.id.btn_default_lancher).performClick();
        Intent launchers = nextStarted();
        assertEquals(Intent.ACTION_MAIN, launchers.getAction());
        assertTrue(launchers.hasCategory(Intent.CATEGORY_LAUNCHER));
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        activity.getPackageManager().addPreferredActivity(home, 0, null, new ComponentName(activity, MainActivity.class));
        activity.findViewById(R.id.btn_default_lancher).performClick();
        assertEquals("Granny already your default launcher", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    private static void fling(View view, float fromX, float fromY, float toX, float toY) {
        // Sends a down, a move halfway and an up, 10 ms apart. All three share downTime t, so they
        // form a single gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void flingUpOnActionPageExpandsThePanelAndSidewaysDoesNothing() {
        MainActivity activity = startHome(APPS);
        View actionPage = (View) activity.findViewById(R.id.list_action).getParent();
        // The gesture starts 10 px above the page's bottom. A 20 px rise with a 90 px leftward
        // drift leaves the panel collapsed, while a 300 px rise with a 10 px drift expands it.
        float bottom = actionPage.getHeight() - 10;
        fling(actionPage, 100, bottom, 10, bottom - 20);
        assertEquals(PanelState.COLLAPSED, settlePanel(panel(activity)));
        fling(actionPage, 100, bottom, 110, bottom - 300);
        assertEquals(PanelState.EXPANDED, settlePanel(panel(activity)));
    }

    @Test
    public void packageBroadcastReloadsAppListAndRewritesStoredApps() throws Exception {
        MainActivity activity = startHome(APPS);
        List<String> added = new ArrayList<>();
        // Records the labels of every app the manager reports as added.
        AppManager.instance.addListeners.add(apps -> {
            apps.forEach(app -> added.add(app.label));
            return false;
        });
        AppListAdapter shown = (AppListAdapter) ((RecyclerView) activity.findViewById(R.id.listApp)).getAdapter();
        // Two apps are installed but the broadcast names only zoo; both are expected to appear, so
        // the reload reads the whole device list again.
        LauncherStart.installApps("Zoo=com.example.zoo,Yak=com.example.yak");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.zoo")));
        idle(10);
        // Waiting on the load task without running the main looper shows the adapter still holds
        // three apps. The new list reaches the adapter only through the main thread, which settle
        // then runs.
        AppManager.instance.loadTask.get();
        assertEquals(3, shown.apps.size());
        LauncherStart.settle();
        assertEquals(Arrays.asList("Clock", "Mail", "Maps", "Yak", "Zoo"), shownApps(activity.findViewById(R.id.listApp)));
        assertEquals(Arrays.asList("Yak", "Zoo"), added);
        // all_app is expected to be rewritten to five rows.
        assertEquals(5, db().getAllApps().size());
    }

    @Test
    public void clockBarRefreshesOnTimeTickAndOpensAlarms() {
        MainActivity activity = startHome(APPS);
        ViewGroup clock = activity.findViewById(R.id.searchBar);
        TextView time = (TextView) clock.getChildAt(0);
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        // Blanking the time makes the tick's refresh visible even if the minute has not changed.
        time.setText("");
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(10);
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));

        clock.performClick();
        // A tap on the bar is expected to start the show-alarms intent.
        assertEquals("android.intent.action.SHOW_ALARMS", nextStarted().getAction());
    }
}
