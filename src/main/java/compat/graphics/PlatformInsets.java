package compat.graphics;

import android.graphics.Insets;

/** Makes the framework's Insets (API 29+) from the compat values (androidx's Insets.Api29Impl). */
final class PlatformInsets {
    private PlatformInsets() {
    }

    static Insets of(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }
}
