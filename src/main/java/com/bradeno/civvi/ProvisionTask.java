package com.bradeno.civvi;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;

/**
 * OpenKeyboard's UI-thread step: makes the activity's layout the keyboard's editor (a fresh input,
 * of the kind the engine asked for) and opens the soft keyboard on it.
 */
final class ProvisionTask implements Runnable {
    /** dialogType 1 asks for a number pad; any other value for text. */
    static final int TYPE_NUMERIC = 1;

    private final Civ6NativeActivity activity;
    private final int dialogType;
    private final String dialogTitle;

    ProvisionTask(Civ6NativeActivity activity, int dialogType, String dialogTitle) {
        this.activity = activity;
        this.dialogType = dialogType;
        this.dialogTitle = dialogTitle;
    }

    static int inputTypeFor(int dialogType) {
        return dialogType == TYPE_NUMERIC ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    }

    @Override
    public void run() {
        Civ6FrameLayout layout = activity.civ6Layout;
        if (layout == null) {
            return;
        }
        layout.resetInput(inputTypeFor(dialogType), dialogTitle);
        layout.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.restartInput(layout);
            imm.showSoftInput(layout, InputMethodManager.SHOW_FORCED);
        }
    }
}
