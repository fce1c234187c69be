/*
 * Runnable that hands the chosen action back to the screen's caller. It reads the screen's action
 * field when run, not at construction, so changes made in between are included.
 */
package allen.launcher.granny.adapter;

import allen.launcher.granny.screen.ChooseAppScreen;

import android.app.Activity;
import android.content.Intent;

/**
 * Returns RESULT_OK with the screen's action under "ACTION", then closes the screen.
 */
public final class ChooseAppConfirmAction implements Runnable {
    public final ChooseAppScreen screen;

    public ChooseAppConfirmAction(ChooseAppScreen chooseAppScreen) {
        this.screen = chooseAppScreen;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.putExtra("ACTION", this.screen.action);
        this.screen.setResult(Activity.RESULT_OK, intent);
        this.screen.finish();
    }
}
