package allen.launcher.granny.adapter;

import allen.launcher.granny.screen.ChooseAppScreen;

import android.content.Intent;

import java.util.Objects;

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
        ChooseAppScreen chooseAppScreen = this.screen;
        Objects.requireNonNull(chooseAppScreen);
        Intent intent = new Intent();
        intent.putExtra("ACTION", chooseAppScreen.action);
        chooseAppScreen.setResult(-1, intent);
        chooseAppScreen.finish();
    }
}
