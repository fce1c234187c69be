/*
 * Runnable that sets RESULT_OK with the screen's current action under "ACTION" and then finishes
 * the screen, the same steps ChooseAppConfirmAction takes.
 */
package allen.launcher.granny.adapter;

import allen.launcher.granny.screen.ChooseAppScreen;

import android.app.Activity;
import android.content.Intent;

public final class ChooseAppFinishAction implements Runnable {
    public final ChooseAppScreen screen;

    public ChooseAppFinishAction(ChooseAppScreen chooseAppScreen) {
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
