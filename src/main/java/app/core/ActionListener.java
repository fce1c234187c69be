/*
 * Callback pair through which rows report a tap or a long press on an action.
 */
package app.core;

import allen.launcher.granny.model.ActionItem;

public interface ActionListener {
    void onItemClick(ActionItem item);
    void onItemLongClick(ActionItem item);
}
