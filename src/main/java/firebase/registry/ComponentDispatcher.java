/*
 * Implements several unrelated callback interfaces in one class, and the kind fixed at
 * construction picks which behaviour each method runs. Depending on the method, it forwards
 * storage listener events, builds Firebase components from a DatabaseBuilder, reports app or
 * device facts as strings, reads transport contexts from SQLite, maps task results to fixed codes,
 * or applies sRGB transfer functions. A kind not listed in a method falls to that method's default
 * branch, so every method returns or acts for every kind.
 */
package firebase.registry;

import app.leaderboard.HandleStore;
import app.provider.api.ProviderCallback;

import transport.TransportInfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

import builders.DatabaseBuilder;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.Lazy;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.database.DatabaseRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.s;

import components.InstanceFactory;
import components.QualifiedType;

import events.EventPayload;

import eventstore.StoreFunction;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import executors.SharedExecutor;

import notifications.Notifier;

import platform.LibraryVersion;
import platform.VersionCollector;

import priority.PriorityMapping;

// One class serving several callback interfaces; kind selects the behaviour.
public final class ComponentDispatcher implements InstanceFactory, Notifier, DoubleFunction, Continuation, s, StoreFunction, ProviderCallback {
    /**
     * Selects the branch in each switch below; values a switch does not list take its default
     * branch.
     */
    public final int kind;

    public ComponentDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(Object listener, Object object) {
        // Kind 16 reports progress and every other kind reports a pause, both passing the same
        // object cast to StorageTask.ProvideError.
        switch (this.kind) {
            case 16:
                ((OnProgressListener) listener).onProgress((StorageTask.ProvideError) object);
                return;
            default:
                ((OnPausedListener) listener).onPaused((StorageTask.ProvideError) object);
                return;
        }
    }

    @Override
    public void onEvent(EventPayload eventPayload) {
    }

    @Override
    public Object create(DatabaseBuilder databaseBuilder) {
        // Kinds 0, 1 and 2 pass their own number to transportFactory, and kinds 22, 23 and 24
        // return executors from the lazies a, c and b. Any unlisted kind yields
        // SharedExecutor.INSTANCE.
        switch (this.kind) {
            case 0:
                return RegistrarFunctions.transportFactory(databaseBuilder, 0);
            case 1:
                return RegistrarFunctions.transportFactory(databaseBuilder, 1);
            case 22:
                return (ScheduledExecutorService) RegistrarFunctions.a.get();
            case 2:
                return RegistrarFunctions.transportFactory(databaseBuilder, 2);
            case 23:
                return (ScheduledExecutorService) RegistrarFunctions.c.get();
            case 24:
                return (ScheduledExecutorService) RegistrarFunctions.b.get();
            case 13:
                return DatabaseRegistrar.a(databaseBuilder);
            case 5:
                return RegistrarFunctions.installations(databaseBuilder);
            case 20:
                // Combines every LibraryVersion component registered in the builder with the
                // global version registrar.
                return new VersionCollector(databaseBuilder.getAll(QualifiedType.of(LibraryVersion.class)), GlobalLibraryVersionRegistrar.getInstance());
            default:
                Lazy lazy = RegistrarFunctions.a;
                return SharedExecutor.INSTANCE;
        }
    }

    public String getSourceTag(Context context) {
        // Each kind yields one string. A missing ApplicationInfo, or no match, gives an empty
        // string rather than null.
        switch (this.kind) {
            case 9:
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
            case 10:
                ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                return applicationInfo2 != null ? String.valueOf(applicationInfo2.minSdkVersion) : "";
            case 11:
                // Features are checked in the order tv, watch, auto, embedded, so a device
                // reporting several of them gets the first match.
                return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
            default:
                // The default kind reports the installer package passed through safeValue; when
                // the platform has no installer recorded the result is an empty string.
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                return installerPackageName != null ? RegistrarFunctions.safeValue(installerPackageName) : "";
        }
    }

    @Override
    public void registerProvider(Provider provider) {
    }

    @Override
    public Object apply(Object object) {
        switch (this.kind) {
            case 18:
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) object;
                // Selects only transport contexts that have at least one row in events. DISTINCT
                // removes the duplicates the join produces when a context has several events.
                Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (rawQuery.moveToNext()) {
                        // Columns 1 to 3 supply backend name, priority and extras, in the order of
                        // the SELECT list.
                        HandleStore builder = TransportInfo.builder();
                        builder.setBackendName(rawQuery.getString(1));
                        builder.priority = PriorityMapping.fromValue(rawQuery.getInt(2));
                        String string = rawQuery.getString(3);
                        // Extras are stored Base64-encoded and flag 0 is Base64.DEFAULT. A NULL
                        // column stays null rather than becoming an empty array.
                        builder.extras = string == null ? null : Base64.decode(string, 0);
                        arrayList.add(builder.build());
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed even when building a row throws.
                    rawQuery.close();
                }
            default:
                // Other kinds only test whether the cursor has any rows.
                return Boolean.valueOf(((Cursor) object).getCount() > 0);
        }
    }

    @Override
    public Object then(Task task) {
        // Kind 14 maps any task to 403 and all other kinds map it to -1; the task itself is never
        // inspected.
        switch (this.kind) {
            case 14:
                return 403;
            default:
                return -1;
        }
    }

    @Override
    public double invoke(double value) {
        // Kinds 6 and 7 apply the extended sRGB encoding and decoding curves; any other kind
        // passes the value through unchanged.
        switch (this.kind) {
            case 6:
                return RegistrarFunctions.extendedSrgbOetf(value);
            case 7:
                return RegistrarFunctions.extendedSrgbEotf(value);
            default:
                return value;
        }
    }
}
