/*
 * Wraps a view's Context in a ThemedContext when its attributes name a theme overlay. It then
 * applies an extra style, read from themeAttrs, onto that wrapper's theme.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.wrapper.ThemedContext;

public abstract class StyleContextHelper {
    public static final int[] themeAttrs = {16842752, 2130903900};
    public static final int[] overlayAttrs = {2130903615};

    public static Context createStyledContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int themeResId = a.getResourceId(0, 0);
        a.recycle();

        boolean sameStyle = context instanceof ThemedContext && ((ThemedContext) context).themeResource == themeResId;
        // A zero resource id means no overlay, and a ThemedContext already carrying the same theme
        // is returned as is, so repeated calls don't stack wrappers.
        if (themeResId == 0 || sameStyle) {
            return context;
        }

        ThemedContext themedContext = new ThemedContext(context, themeResId);
        a = context.obtainStyledAttributes(attrs, themeAttrs);

        themeResId = a.getResourceId(0, 0);
        int styleResId = a.getResourceId(1, 0);
        a.recycle();

        // Index 0 of themeAttrs wins over index 1; when both are zero, the wrapper keeps only the
        // overlay theme.
        int styleToApply = themeResId != 0 ? themeResId : styleResId;
        if (styleToApply != 0) {
            themedContext.getTheme().applyStyle(styleToApply, true);
        }

        return themedContext;
    }
}
