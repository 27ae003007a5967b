package com.bradeno.civvi;

import android.view.View;

/**
 * The decor view's system-UI listener: when the system bars come back (the full-screen flag is
 * cleared), immersive mode is applied again.
 */
final class ButtonSize implements View.OnSystemUiVisibilityChangeListener {
    private final Civ6NativeActivity activity;
    private final View decorView;

    ButtonSize(Civ6NativeActivity activity, View decorView) {
        this.activity = activity;
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.setImmersiveSticky(decorView);
        }
    }
}
