/*
 * Shows each app as a row with icon, label and checkbox, where the checkbox reflects whether the
 * app's package name is in the shared selectedApps map. Each bind attaches an AppCheckedListener
 * that edits that map, and a CheckBoxToggleListener so that tapping anywhere on the row flips the
 * box.
 */
package allen.launcher.granny.panel.adapter;

import allen.launcher.granny.R;

import allen.launcher.granny.adapter.ChooseAppHost;
import allen.launcher.granny.database.CursorUtils;
import allen.launcher.granny.model.AppInfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

public class AppChooserAdapter extends RecyclerView.Adapter
{

    public List<AppInfo> apps;
    public HashMap<String, AppInfo> selectedApps;
    /**
     * Shared by the label padding and the icon gap, computed once at class load from
     * CursorUtils.dpToPx(8.0F).
     */
    public static int padding = CursorUtils.dpToPx(8.0F);
    public int iconSize;
    /**
     * Handed to each AppCheckedListener, which casts it to ChooseAppScreen when a box changes.
     */
    public ChooseAppHost screen;

    public AppChooserAdapter(List<AppInfo> apps, HashMap<String, AppInfo> selectedApps, Context context)
    {
        this.apps = apps;
        this.selectedApps = selectedApps;
        // The dimension is truncated to int, so 47.6 becomes 47.
        this.iconSize = (int) context.getResources().getDimension(R.dimen.app_icon_size);
    }

    @Override
    public int getItemCount()
    {
        // A null list shows as empty.
        return apps != null ? apps.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final CheckableAppViewHolder viewHolder = (CheckableAppViewHolder) holder;
        final AppInfo app = apps.get(position);

        viewHolder.label.setText(app.label);

        Drawable icon = app.icon;
        // setCompoundDrawables draws only within the drawable's bounds, so they are set here; this
        // changes the bounds on the app's own Drawable object.
        icon.setBounds(0, 0, iconSize, iconSize);
        viewHolder.label.setCompoundDrawables(icon, null, null, null);

        viewHolder.label.setPadding(padding, padding, padding, padding);
        viewHolder.label.setCompoundDrawablePadding(padding);

        // Detach the old listener first, so setting a recycled box's state does not fire the
        // previous row's listener and refresh the lists.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // The state comes from the map, not from the recycled view, so a reused holder shows the
        // right check for its new row.
        if (selectedApps.containsKey(app.packageName))
        {
            viewHolder.checkBox.setChecked(true);
        }
        else
        {
            viewHolder.checkBox.setChecked(false);
        }

        viewHolder.checkBox
                .setOnCheckedChangeListener(new AppCheckedListener(selectedApps, app, screen));

        // The click only flips the box; the checked listener attached above updates the map and
        // refreshes the lists.
        viewHolder.itemView.setOnClickListener(new CheckBoxToggleListener(viewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_app_chooser, viewGroup, false);
        return new CheckableAppViewHolder(v);
    }

    public static class CheckableAppViewHolder extends RecyclerView.ViewHolder
    {
        public CheckBox checkBox;
        public AppCompatTextView label;

        public CheckableAppViewHolder(View itemView)
        {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            label = itemView.findViewById(R.id.tv_app);
        }
    }
}
