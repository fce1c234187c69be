package allen.launcher.granny.util;

import allen.launcher.granny.model.AppInfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.UserHandle;
import android.util.Log;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the app list, which is reloaded by an AsyncTask. Filters and listeners run on the main
 * thread in onPostExecute.
 */
public class AppManager {

    public AsyncTask loadTask;

    /**
     * All loaded apps, sorted by label
     */
    public List<AppInfo> apps = new ArrayList<>();

    /**
     * A list of launchable apps
     */
    public List<AppInfo> launchableApps = new ArrayList<>();

    public Context context;
    public PackageManager packageManager;

    public final List<AppRemoveFilter> removeFilters = new ArrayList<>();
    public final List<AppAddListener> addListeners = new ArrayList<>();

    public static AppManager instance;

    public AppManager(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }

    /**
     * The first caller's Context is kept. Contexts passed on later calls are ignored.
     */
    public static AppManager getInstance(Context context) {
        if(instance == null) {
            instance = new AppManager(context);
        }
        return instance;
    }

    /**
     * Issue a request to load all apps
     */
    public void loadApps() {
        // An absent or finished task is replaced. A running one is cancelled without interrupt and
        // a new one started. A PENDING task is left alone, so its coming run serves this request
        // too.
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new LoadAppsTask().execute();
        } else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(false);
            loadTask = new LoadAppsTask().execute();
        }
    }

    /**
     * Task to load all apps. Runs in background.
     */
    public class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        public List<AppInfo> previousApps;

        public List<AppInfo> loadedApps;

        /**
         * The snapshot is taken on the main thread before the load, so onPostExecute can compare
         * the old and new lists.
         */
        @Override
        public void onPreExecute() {
            previousApps = new ArrayList<>(apps);
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            long startTime = System.currentTimeMillis();
            Log.d("AppManager", "Load all app");

            // Filled off the main thread into a list of this task's own. Only onPostExecute puts
            // it in place, so readers and a cancelled task never meet a partly filled list.
            List<AppInfo> launchableApps = new ArrayList<>();

            // From API 26, LauncherApps lists activities for every user profile. Older versions
            // query the launcher activities of the current user only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                for (UserHandle profile : launcher.getProfiles()) {
                    for (LauncherActivityInfo info : launcher.getActivityList(null, profile)) {
                        AppInfo app = new AppInfo(info);
                        launchableApps.add(app);
                    }
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                    AppInfo app = new AppInfo(packageManager, info);
                    launchableApps.add(app);
                }
            }

            // Collator gives locale-aware order, so an accented label sorts beside its base letter
            // rather than after 'z'.
            Collections.sort(launchableApps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo app1, AppInfo app2) {
                    return Collator.getInstance().compare(app1.label, app2.label);
                }
            });

            loadedApps = launchableApps;
            Log.d("AppManager", "Load all app time: " + (System.currentTimeMillis() - startTime));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // New lists, so a list handed out by an earlier load never changes. apps has the same
            // sorted contents as launchableApps.
            launchableApps = loadedApps;
            List<AppInfo> apps = AppManager.this.apps = new ArrayList<>(loadedApps);

            // Remove filters that ask to be removed
            Iterator<AppRemoveFilter> removeIt = removeFilters.iterator();
            // Removing through the iterator keeps the loop free of
            // ConcurrentModificationException.
            while (removeIt.hasNext()) {
                AppRemoveFilter filter = removeIt.next();
                if (filter.shouldRemove(apps)) {
                    removeIt.remove();
                }
            }

            // Take every app of the current list that is missing from the previous one
            List<AppInfo> newApps = new ArrayList<>();
            // Matching uses AppInfo.equals. An empty previous list, as on the first load, yields
            // nothing.
            if (previousApps.size() != 0) {
                    for (int i = 0; i < apps.size(); i ++) {
                        if(!previousApps.contains(apps.get(i))) {
                            newApps.add(apps.get(i));
                        }
                    }
            }

            // Listeners returning true are unregistered.
            if (newApps.size() > 0) {
                Iterator<AppAddListener> addIt = addListeners.iterator();
                while (addIt.hasNext()) {
                    AppAddListener listener = addIt.next();
                    if (listener.onAppsAdded(newApps)) {
                        addIt.remove();
                    }
                }
            }

            super.onPostExecute(aVoid);
        }

        @Override
        public void onCancelled() {
            // A cancelled task never reaches onPostExecute, so its snapshot is dropped here.
            previousApps = null;
            super.onCancelled();
        }
    }
}
