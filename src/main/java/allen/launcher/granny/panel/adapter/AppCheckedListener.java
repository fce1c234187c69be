/*
 * Keeps the chooser's shared selection map in step with one row's checkbox. Each check or uncheck
 * adds or drops that row's app and then redraws the chooser screen. One instance is made per bind,
 * so it acts on the app of the row it was attached to.
 */
package allen.launcher.granny.panel.adapter;

import allen.launcher.granny.adapter.ChooseAppHost;
import allen.launcher.granny.model.AppInfo;

import allen.launcher.granny.screen.ChooseAppScreen;

import android.widget.CompoundButton;

import java.util.HashMap;

public final class AppCheckedListener implements CompoundButton.OnCheckedChangeListener
{

    public final HashMap selectedApps;
    public final AppInfo app;
    public final ChooseAppHost screen;

    public AppCheckedListener(HashMap selectedApps, AppInfo app, ChooseAppHost screen)
    {
        this.selectedApps = selectedApps;
        this.app = app;
        this.screen = screen;
    }

    /**
     * isChecked is the new checked state. Both adapters refresh after every change, and
     * the host must be a ChooseAppScreen or the casts throw.
     */
    @Override
    public final void onCheckedChanged(CompoundButton src, boolean isChecked)
    {
        if(isChecked)
        {
            // The map is keyed by package name, so a second app with the same package replaces the
            // first entry rather than adding one.
            selectedApps.put(app.packageName, app);
            ((ChooseAppScreen)screen).appAdapter.notifyDataSetChanged();
            ((ChooseAppScreen)screen).selectedAdapter.notifyDataSetChanged();
            ((ChooseAppScreen)screen).updateTipVisibility();
        }
        else
        {
            // Removing a package that is not in the map leaves the map unchanged.
            selectedApps.remove(app.packageName);
            ((ChooseAppScreen)screen).appAdapter.notifyDataSetChanged();
            ((ChooseAppScreen)screen).selectedAdapter.notifyDataSetChanged();
            ((ChooseAppScreen)screen).updateTipVisibility();
        }
    }
}
