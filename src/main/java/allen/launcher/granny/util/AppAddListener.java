package allen.launcher.granny.util;

import allen.launcher.granny.model.AppInfo;

import java.util.List;

/**
 * Kept in AppManager.addListeners and called only when the passed list is non-empty.
 */
public interface AppAddListener {

    /**
     * Called after apps are loaded
     * @param newApps apps of the current load that are missing from the previous one, not null
     * @return true to remove this listener
     */
    boolean onAppsAdded(List<AppInfo> newApps);
}
