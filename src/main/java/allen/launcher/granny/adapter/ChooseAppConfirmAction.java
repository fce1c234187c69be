package allen.launcher.granny.adapter;

import allen.launcher.granny.screen.ChooseAppScreen;

import android.content.Intent;

/**
 * Returns RESULT_OK (-1) with the screen's action under "ACTION", then closes the screen.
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
        this.screen.setResult(-1, intent);
        this.screen.finish();
    }
}
