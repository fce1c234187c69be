/*
 * Long-press handler that forwards each long press to onItemLongClick with the item fixed at
 * construction.
 */
package allen.launcher.granny.adapter;

import allen.launcher.granny.model.ActionItem;

import app.core.ActionListener;

import android.view.View;

public final class ActionItemLongClickListener implements View.OnLongClickListener {
    public final ActionListener listener;
    public final ActionItem item;

    public ActionItemLongClickListener(ActionListener actionListener, ActionItem actionItem) {
        this.listener = actionListener;
        this.item = actionItem;
    }
    @Override
    public final boolean onLongClick(View view) {
        this.listener.onItemLongClick(this.item);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
