/*
 * Long-pressing opens the system settings details page for the app, addressed by a "package:" URI
 * built from its package name.
 */
package allen.launcher.granny.panel.adapter;

import allen.launcher.granny.model.AppInfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class AppDetailsLongClickListener implements View.OnLongClickListener
{
    public final AppInfo app;
    public final Context context;

    public AppDetailsLongClickListener(Context context, AppInfo app)
    {
        this.context = context;
        this.app = app;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        try
        {
            context.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName)));
        }
        catch (Exception e)
        {
            // A failed launch, such as no activity handling the intent, is only logged.
            e.printStackTrace();
        }
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
    }
}
