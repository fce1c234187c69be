/*
 * Click handler for one row. It keeps the listener and item given at construction and forwards
 * each click to onItemClick with that item.
 */
package allen.launcher.granny.adapter;

import allen.launcher.granny.model.ActionItem;

import app.core.ActionListener;

import android.view.View;

public final class ActionItemClickListener implements View.OnClickListener {
    public final ActionListener listener;
    public final ActionItem item;

    public ActionItemClickListener(ActionListener actionListener, ActionItem actionItem) {
        this.listener = actionListener;
        this.item = actionItem;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onItemClick(this.item); }
}
