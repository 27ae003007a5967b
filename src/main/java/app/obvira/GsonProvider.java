package app.obvira;

import com.google.gson.Gson;

/** The one Gson the NGP store blobs are read and written with. */
public final class GsonProvider {
    private static final Gson GSON = new Gson();

    private GsonProvider() {
    }

    public static Gson get() {
        return GSON;
    }
}
