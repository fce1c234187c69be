package allen.launcher.granny.adapter;

import allen.launcher.granny.screen.ChooseAppScreen;

import android.content.Intent;

import java.util.Objects;

/**
 * Produces the same result as ChooseAppConfirmAction: RESULT_OK plus "ACTION", then finish.
 */
public final class ChooseAppFinishAction implements Runnable {
    public final ChooseAppScreen screen;

    public ChooseAppFinishAction(ChooseAppScreen chooseAppScreen) {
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
