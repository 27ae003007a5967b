package app.wrapper;

import android.content.Context;
import android.view.ContextThemeWrapper;

/** A context with a theme overlay applied (Material's theme-overlay wrapper); keeps which theme it was made with. */
public class ThemedContext extends ContextThemeWrapper {
    public final int themeResource;

    public ThemedContext(Context base, int themeResource) {
        super(base, themeResource);
        this.themeResource = themeResource;
    }
}
