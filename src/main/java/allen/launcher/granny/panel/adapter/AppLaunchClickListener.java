/*
 * Tapping launches the app's launcher entry, taken from the PackageManager's launch intent for its
 * package name.
 */
package allen.launcher.granny.panel.adapter;

import allen.launcher.granny.model.AppInfo;

import android.content.Context;
import android.view.View;

public final class AppLaunchClickListener implements View.OnClickListener
{
    public final AppInfo app;
    public final Context context;

    public AppLaunchClickListener(Context context, AppInfo app)
    {
        this.context = context;
        this.app = app;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            // Any failure, including a package with no launch intent, is caught below and ignored,
            // so the tap does nothing.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(app.packageName));
        }
        catch (Exception e)
        {

        }
    }
}
