/*
 * Editor-action handler for the action-name input on ChooseAppScreen. On Done it hides the soft
 * keyboard from that input's window and reports the action as handled.
 */
package allen.launcher.granny.adapter;

import allen.launcher.granny.screen.ChooseAppScreen;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class SearchSubmitListener implements TextView.OnEditorActionListener {
    public final ChooseAppScreen screen;

    public SearchSubmitListener(ChooseAppScreen chooseAppScreen) {
        this.screen = chooseAppScreen;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean acted = false;
        // Returning true consumes Done, and any other action falls through with false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                Context appContext = screen.actionNameInput.getContext();
                View vToClose = screen.actionNameInput;
                // getSystemService may return null, hence the check before hiding.
                InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
                    imm.hideSoftInputFromWindow(vToClose.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
                // A failure to hide is only logged, and Done still counts as handled below.
                Log.d("Close keyboard", e.getMessage());
            }

            acted = true;
        }
        return acted;
    }
}
