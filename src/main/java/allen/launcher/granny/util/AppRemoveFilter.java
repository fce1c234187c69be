package allen.launcher.granny.util;

import allen.launcher.granny.model.AppInfo;

import java.util.List;

/**
 * Kept in AppManager.removeFilters and asked again after every completed load until it returns
 * true.
 */
public interface AppRemoveFilter {

    /**
     * Called after apps are loaded
     *
     * @param apps currently-loaded apps, not null
     * @return true if the filter should be removed, else false
     */
    boolean shouldRemove(List<AppInfo> apps);
}
