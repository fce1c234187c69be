/*
 * Opens the system's alarm list when the view is tapped, starting the activity through the context
 * of the SearchBar passed in.
 */
package allen.launcher.granny.panel;

import allen.launcher.granny.widget.SearchBar;

import android.content.Intent;
import android.provider.AlarmClock;
import android.view.View;

public final class AlarmsClickListener implements View.OnClickListener
{
    public final SearchBar searchBar;

    public AlarmsClickListener(SearchBar searchBar)
    {
        this.searchBar = searchBar;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        // NEW_TASK lets startActivity work even when the search bar's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        searchBar.getContext().startActivity(intent);
    }
}
