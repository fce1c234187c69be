/*
 * Shows the apps in a shared package-to-app map as icon rows, each with a remove button. Each bind
 * turns the map's key set into an array and takes the entry at the row position. It then attaches
 * a RemoveAppListener that edits that same map. The host field starts null; once set, it lets the
 * remove handler refresh the screen.
 */
package allen.launcher.granny.adapter;

import allen.launcher.granny.R;
import allen.launcher.granny.model.AppInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class SelectedAppsAdapter extends RecyclerView.Adapter {
    /**
     * The constructor does not set this. While it stays null, removals change the map without
     * refreshing any view.
     */
    public ChooseAppHost host;
    public HashMap<String, AppInfo> selectedApps;

    public static class SelectedAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageButton removeButton;

        public SelectedAppViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.icon);
            this.removeButton = view.findViewById(R.id.btn_remove);
        }
    }

    public SelectedAppsAdapter(HashMap<String, AppInfo> hashMap) {
        this.selectedApps = hashMap;
    }

    @Override
    public int getItemCount() {
        return this.selectedApps != null ? this.selectedApps.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedAppViewHolder selectedAppViewHolder = (SelectedAppViewHolder) holder;
        // Row order follows the HashMap's iteration order, which can shift as entries are added or
        // removed.
        String packageName = (String) this.selectedApps.keySet().toArray()[position];
        AppInfo appInfo = this.selectedApps.get(packageName);
        selectedAppViewHolder.icon.setImageDrawable(appInfo.icon);
            selectedAppViewHolder.removeButton.setOnClickListener(new RemoveAppListener(this.selectedApps, appInfo, this.host));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SelectedAppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app_selected, viewGroup, false));
    }
}
