package storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Where the game's expansion (OBB) files live and how they are named. Names follow the Play
 * expansion-file scheme "main|patch.<versionCode>.<package>.obb"; the flag picks the base game's
 * set (true) or the downloadable content's set (false, with ".dlc" before ".obb").
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** The expansion-file directory (the app's OBB directory), created if missing. */
    public static String getDownloadDir(Context context) {
        File dir = context.getObbDir();
        if (dir == null) {
            dir = new File(context.getFilesDir(), "obb");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** fileName inside the expansion-file directory; an absolute path is kept as it is. */
    public static String resolvePath(Context context, String fileName) {
        if (new File(fileName).isAbsolute()) {
            return fileName;
        }
        return getDownloadDir(context) + File.separator + fileName;
    }

    public static String mainObbName(Context context, boolean base) {
        return obbName("main", context, base);
    }

    public static String patchObbName(Context context, boolean base) {
        return obbName("patch", context, base);
    }

    static String obbName(String kind, Context context, boolean base) {
        return kind + "." + versionCode(context) + "." + context.getPackageName() + (base ? "" : ".dlc") + ".obb";
    }

    @SuppressWarnings("deprecation")
    public static long versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
