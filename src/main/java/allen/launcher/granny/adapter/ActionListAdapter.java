/*
 * Feeds a list of action items to a RecyclerView as white text rows built in code, with no layout
 * file. onCreateViewHolder makes one styled label per row, and the centered flag sets that label's
 * height and gravity. onBindViewHolder puts an item's name on the label and attaches new click and
 * long-click handlers that report that item to the shared listener. The list is read on each bind,
 * so edits to it show once the adapter is notified.
 */
package allen.launcher.granny.adapter;

import allen.launcher.granny.R;
import allen.launcher.granny.model.ActionItem;
import allen.launcher.granny.util.Dimens;
import allen.launcher.granny.util.TypefaceCache;
import allen.launcher.granny.widget.LightTextView;

import app.core.ActionListener;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ActionListAdapter extends RecyclerView.Adapter {
    /**
     * Set once at construction, this applies to every view holder created afterwards.
     */
    public boolean centered;
    public List<ActionItem> items;
    public ActionListener listener;

    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        public LightTextView label;

        public ActionViewHolder(View view) {
            super(view);
            // The row view is the label itself, because onCreateViewHolder never wraps it, so this
            // cast holds.
            this.label = (LightTextView) view;
        }
    }

    public ActionListAdapter(List<ActionItem> list, ActionListener actionListener, boolean centered) {
        this.items = list;
        this.listener = actionListener;
        this.centered = centered;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActionViewHolder actionViewHolder = (ActionViewHolder) holder;
        ActionItem actionItem = this.items.get(position);
        actionViewHolder.label.setText(actionItem.name);
        // Handlers are replaced on every bind because a recycled label still carries the handlers
        // of the item it showed before.
        actionViewHolder.label.setOnClickListener(new ActionItemClickListener(this.listener, actionItem));
        actionViewHolder.label.setOnLongClickListener(new ActionItemLongClickListener(this.listener, actionItem));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LightTextView actionLabel = new LightTextView(viewGroup.getContext());
        actionLabel.setTypeface(TypefaceCache.getTypeface(0, viewGroup.getContext()));
        actionLabel.setTextSize(24.0f);
        actionLabel.setPadding(Dimens.spacingLarge, Dimens.spacingMedium, Dimens.spacingLarge, Dimens.spacingMedium);
        actionLabel.setTextColor(viewGroup.getResources().getColor(android.R.color.white));
        actionLabel.setBackgroundResource(R.drawable.my_ripple);
        if (this.centered) {
            // Centered rows have the fixed tile height.
            actionLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dimens.tileSize));
            actionLabel.setGravity(Gravity.CENTER);
        } else {
            // Plain rows are only as tall as their text.
            actionLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new ActionViewHolder(actionLabel);
    }
}
