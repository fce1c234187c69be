/*
 * Remove-button handler for a selected app. It deletes the app's package from the shared selection
 * map. If a host was given, it then refreshes both of the screen's adapters and its tip
 * visibility.
 */
package allen.launcher.granny.adapter;

import allen.launcher.granny.model.AppInfo;
import allen.launcher.granny.screen.ChooseAppScreen;

import android.view.View;

import java.util.HashMap;

public final class RemoveAppListener implements View.OnClickListener {
    public final HashMap selectedApps;
    public final AppInfo app;
    public final ChooseAppHost host;

    public RemoveAppListener(HashMap map, AppInfo appInfo, ChooseAppHost chooseAppHost) {
        this.selectedApps = map;
        this.app = appInfo;
        this.host = chooseAppHost;
    }

    @Override
    public final void onClick(View view) {
        // The map is keyed by package name, the same key SelectedAppsAdapter reads.
        selectedApps.remove(app.packageName);
        if (host != null) {
            ChooseAppScreen screen = (ChooseAppScreen) host;
            screen.appAdapter.notifyDataSetChanged();
            screen.selectedAdapter.notifyDataSetChanged();
            screen.updateTipVisibility();
        }
    }
}
