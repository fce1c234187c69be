/*
 * Click handler that calls the activity's onSearchTextChanged with an empty string on every click.
 */
package allen.launcher.granny.app;

import allen.launcher.granny.MainActivity;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SearchClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onSearchTextChanged("");
    }
}
