/*
 * Lists apps as icon-and-label rows, showing filteredApps rather than apps, so the filter alone
 * decides what is visible. The filter narrows the full list by first letter and swaps in a new
 * filteredApps before a full refresh. Tapping a row launches the app, and long-pressing opens its
 * settings details page.
 */
package allen.launcher.granny.panel.adapter;

import allen.launcher.granny.R;
import allen.launcher.granny.widget.LightTextView;

import allen.launcher.granny.model.AppInfo;
import allen.launcher.granny.util.TypefaceCache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter implements Filterable
{

    public List<AppInfo> apps;
    /**
     * Starts as a copy of apps and is replaced as a whole by each filter result, never edited in
     * place.
     */
    public List<AppInfo> filteredApps;
    public Context context;
    public Filter filter = new Filter()
    {
        // This runs on a worker thread and fills a new list. publishResults hands it to
        // onBindViewHolder on the main thread.
        @Override
        public FilterResults performFiltering(CharSequence constraint)
        {
            // This local shadows the field, so the shown list stays untouched until publishResults
            // assigns the result.
            List<AppInfo> filteredApps = new ArrayList<>();
            // If there's nothing to filter on, return the original data
            if (constraint == null || constraint.length() == 0)
            {
                filteredApps.addAll(apps);
            }
            else
            {

                for (AppInfo app : apps)
                {
                    // Only the constraint's first char counts, compared exactly: "Ca" and "C" both
                    // keep apps whose initial is 'C', while 'c' would not match them.
                    if (app.initial == constraint.charAt(0))
                    {
                        filteredApps.add(app);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredApps;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results)
        {
            // This assigns the outer field, since no local of that name is in scope here. The full
            // notify follows because the new list may differ at any position.
            filteredApps = (List<AppInfo>) results.values;
            AppListAdapter.this.notifyDataSetChanged();
        }
    };
    public boolean showIcons;

    public AppListAdapter(Context context, List<AppInfo> apps, boolean showIcons)
    {
        this.context = context;
        this.apps = apps;
        this.filteredApps = new ArrayList<>();
        // A copy, so the shown list is separate from the list the caller passed in.
        this.filteredApps.addAll(apps);
        this.showIcons = showIcons;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final AppViewHolder viewHolder = (AppViewHolder) holder;
        final AppInfo app = filteredApps.get(position);
        viewHolder.label.setText(app.label);
        viewHolder.icon.setImageDrawable(app.icon);
        // New listeners are attached on every bind, so a recycled row stays bound to its current
        // app.
        viewHolder.itemView.setOnClickListener(new AppLaunchClickListener(context, app));
        viewHolder.itemView.setOnLongClickListener(new AppDetailsLongClickListener(context, app));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // The label typeface is set once when the row view is made, not on each bind; id 0 in
        // TypefaceCache selects RobotoMono Regular.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app, viewGroup, false);

        ((LightTextView)v.findViewById(R.id.app_label))
                .setTypeface(TypefaceCache.getTypeface(0, viewGroup.getContext()));

        return new AppViewHolder(v);
    }

    @Override
    public int getItemCount()
    {
        return filteredApps == null ? 0 : filteredApps.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder
    {
        public LightTextView label;
        public AppCompatImageView icon;

        public AppViewHolder(View itemView)
        {
            super(itemView);
            label = itemView.findViewById(R.id.app_label);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
