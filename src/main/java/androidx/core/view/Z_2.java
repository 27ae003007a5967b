package androidx.core.view;

import android.view.View;

import java.util.WeakHashMap;

/** Shrinker-named ViewCompat state: the property animators of views (by view, weakly). */
public final class Z_2 {
    public static final WeakHashMap<View, ViewPropertyAnimatorCompat> a = new WeakHashMap<>();

    private Z_2() {
    }
}
