/*
 * Flips the row's checkbox on a row tap; setChecked then fires the checkbox's own change listener,
 * which does any further work.
 */
package allen.launcher.granny.panel.adapter;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxToggleListener implements View.OnClickListener {

    public final AppChooserAdapter.CheckableAppViewHolder holder;

    public CheckBoxToggleListener(AppChooserAdapter.CheckableAppViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        CheckBox checkBox = holder.checkBox;
        checkBox.setChecked(!checkBox.isChecked());
    }
}
