/*
 * Broadcast receiver tied to one MainActivity. It refreshes that activity's search-bar time when a
 * minute tick, a time-zone change or a clock change arrives.
 */
package allen.launcher.granny.app;

import allen.launcher.granny.MainActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

public final class TimeChangeReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public TimeChangeReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Objects.equals accepts a null action, which matches none of the three and is ignored.
        if (Objects.equals(intent.getAction(), Intent.ACTION_TIME_TICK) || Objects.equals(intent.getAction(), Intent.ACTION_TIMEZONE_CHANGED) || Objects.equals(intent.getAction(), Intent.ACTION_TIME_CHANGED)) {
            this.activity.searchBar.updateTime();
        }
    }
}
