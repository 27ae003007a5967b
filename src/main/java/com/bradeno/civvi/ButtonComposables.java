package com.bradeno.civvi;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

/**
 * ShowDialog's UI-thread step: a text-input AlertDialog (title, message, the prompt as the edit
 * text's starting text). Confirming sends the typed text to the engine through
 * OnTextAsyncCallback with the dialog's handle; dialogType 1 adds a cancel button, which sends
 * nothing. The dialog is kept in activity.dialogs under its handle until CloseDialog or dismissal.
 */
final class ButtonComposables implements Runnable {
    /** dialogType 1: confirm and cancel; any other value: confirm only. */
    static final int TYPE_CANCELABLE = 1;

    private final Civ6NativeActivity activity;
    private final String title;
    private final String text;
    private final boolean numeric;
    private final boolean multiline;
    private final int dialogType;
    private final String prompt;
    /** The handle ShowDialog returned for this dialog. */
    final int handle;

    ButtonComposables(Civ6NativeActivity activity, String title, String text, boolean numeric,
                      boolean multiline, int dialogType, String prompt) {
        this.activity = activity;
        this.title = title;
        this.text = text;
        this.numeric = numeric;
        this.multiline = multiline;
        this.dialogType = dialogType;
        this.prompt = prompt;
        this.handle = activity.callbackHandleInc;
    }

    static int inputTypeFor(boolean numeric, boolean multiline) {
        int type = numeric ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
        if (multiline && !numeric) {
            type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        return type;
    }

    @Override
    public void run() {
        final EditText edit = new EditText(activity);
        edit.setId(R.id.civ6_dialog_input);
        edit.setInputType(inputTypeFor(numeric, multiline));
        edit.setSingleLine(!multiline);
        if (prompt != null) {
            edit.setText(prompt);
            edit.setSelection(edit.getText().length());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setView(edit)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) ->
                        activity.OnTextAsyncCallback(handle, edit.getText().toString()));
        if (dialogType == TYPE_CANCELABLE) {
            builder.setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss());
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(d -> {
            if (activity.dialogs.get(handle) == dialog) {
                activity.dialogs.remove(handle);
            }
        });
        activity.dialogs.put(handle, dialog);
        dialog.show();
    }
}
