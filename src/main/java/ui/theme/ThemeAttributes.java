/*
 * Takes a snapshot of three theme attributes and the display density from a Context when
 * constructed. The boolean flag is set only when its attribute resolves to a true boolean. The two
 * integer attributes default to 0 when they cannot be resolved.
 */
package ui.theme;

import app.compose.util.ComposeNodeHelper;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeAttributes {
    public final boolean isEnabled;
    public final int primaryAttr;
    public final int secondaryAttr;
    public final float density;

    public ThemeAttributes(Context context) {
        TypedValue tv = ComposeNodeHelper.resolveAttribute(context, 2130903344);
        boolean on = false;
        // 18 is TypedValue.TYPE_INT_BOOLEAN
        if (tv != null && tv.type == 18 && tv.data != 0) {
            on = true;
        }
        this.isEnabled = on;
        TypedValue primary = ComposeNodeHelper.resolveAttribute(context, 2130903343);
        // The raw TypedValue data is kept as it is, whatever the attribute's type.
        this.primaryAttr = primary != null ? primary.data : 0;
        TypedValue secondary = ComposeNodeHelper.resolveAttribute(context, 2130903247);
        this.secondaryAttr = secondary != null ? secondary.data : 0;
        float d = context.getResources().getDisplayMetrics().density;
        this.density = d;
    }
}
