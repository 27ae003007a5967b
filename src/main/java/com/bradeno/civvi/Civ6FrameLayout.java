package com.bradeno.civvi;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

/**
 * The game activity's root layout (R.id.civ6_layout). It is the soft keyboard's editor while the
 * engine asks for text (OpenKeyboard): what the keyboard commits is gathered in inputText, which
 * the engine reads through Civ6NativeActivity.GetCurrentEditText.
 */
public class Civ6FrameLayout extends FrameLayout {
    /** The text typed since the keyboard was last opened. */
    public final StringBuilder inputText = new StringBuilder();
    /** The keyboard kind asked for by the engine (an InputType class), set by ProvisionTask. */
    public int inputType = InputType.TYPE_CLASS_TEXT;
    /** The editor's hint (the engine's dialog title), set by ProvisionTask. */
    public CharSequence inputHint;

    public Civ6FrameLayout(Context context) {
        super(context);
    }

    public Civ6FrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Civ6FrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts a new input: the gathered text is dropped. */
    public void resetInput(int type, CharSequence hint) {
        inputText.setLength(0);
        inputType = type;
        inputHint = hint;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = inputType;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE;
        outAttrs.hintText = inputHint;
        return new KeyboardConnection(this);
    }

    /** Appends committed text; a delete removes the last character. */
    void commit(CharSequence text) {
        inputText.append(text);
    }

    void deleteBefore(int count) {
        int keep = Math.max(0, inputText.length() - count);
        inputText.setLength(keep);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteBefore(1);
            return true;
        }
        int ch = event.getUnicodeChar();
        if (ch != 0 && !event.isCtrlPressed()) {
            inputText.appendCodePoint(ch);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The keyboard's connection: text goes to the layout's inputText. */
    static final class KeyboardConnection extends BaseInputConnection {
        private final Civ6FrameLayout layout;

        KeyboardConnection(Civ6FrameLayout layout) {
            super(layout, false);
            this.layout = layout;
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            layout.commit(text);
            return true;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            layout.deleteBefore(beforeLength);
            return true;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return layout.onKeyDown(event.getKeyCode(), event);
            }
            return true;
        }
    }
}
