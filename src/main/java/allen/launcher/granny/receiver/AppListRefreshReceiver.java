/*
 * Broadcast receiver that, for any intent it is given, asks the AppManager for this context to
 * reload the app list.
 */
package allen.launcher.granny.receiver;

import allen.launcher.granny.util.AppManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppListRefreshReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppManager.getInstance(context).loadApps();
    }
}
