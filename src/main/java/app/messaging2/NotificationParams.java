/*
 * Packs many unrelated callback roles into one class: the int kind picks the role and the untyped
 * delegate holds the object that role works on, both fixed by whichever constructor ran. Most
 * methods cast delegate to the type their role expects, so calling a method that belongs to
 * another role fails with ClassCastException. In the Bundle role, getValue resolves a key and
 * falls back from the short prefix to the legacy one, and getBoolean, getInteger, getJsonArray and
 * getLocalizedString parse or format what it returns. Other roles forward menu, hover, content,
 * file and lifecycle events to the delegate.
 */
package app.messaging2;

import app.tasks.DelayedMenuAction;
import app.tasks.MergeLambda;

import app.leaderboard.HandleStore;

import app.compose.util.ResultHolder;
import app.compose.util.Task2;

import android.content.ClipData;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.J_2;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import app.tunnel.ProxyTunnel;
import app.tunnel.TunnelException;

import app.drm.AppController;
import app.resources.ResourceFactory;
import app.gamepad.SessionTracker;
import app.gamepad.ClientFactory;
import app.agent.AgentContainer;
import app.response.StatusRecord;
import app.msl2.ClientSettings;
import app.msl2.StoreLifecycle;

import com.bumptech.glide.manager.m;
import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.auth.zzl;
import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.common.internal.zaj;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.internal.auth.zze;
import com.google.firebase.messaging.v_2;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import app.connection.ConnectionListener;
import app.processing.ProcessorConfig;
import app.processing.ResultSink;
import app.text.TextViewHelper;
import app.database.DatabaseBuilder;
import app.profile.ProfileSessionManager;
import app.observe.ChangeListener;
import app.util.Preconditions2;
import app.lifecycle.CompletionListener;
import app.provider.Provider2;
import app.model.ConnectionHandle;
import app.model.ModelBundle;
import app.model.EventSource;
import app.model.TimeSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.MissingFormatArgumentException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.menu.MenuBuilder;
import app.menu.MenuBuilderHost;
import app.menu.MenuCloseListener;
import app.menu.MenuCallback;
import app.menu.MenuDispatcher;
import app.menu.MenuEntry;
import app.menu.MenuItemCallback;

import org.json.JSONArray;
import org.json.JSONException;

import app.menuwidget.MenuChangeListener;
import app.menuwidget.MenuPresenterImpl;
import app.menuwidget.MenuViewHolder;
import app.menuwidget.ToolbarHost;
import app.menuwidget.WindowCallbackHolder;

/**
 * Kinds set by the constructors shown: 3 ClipData, 4 ContentInfo, 14 Bundle copy, 16 EditText, 17
 * TextView, 18 ClientFactory, 19 byte copy, 20 HashSet, 21 ClientSettings; the int and Object
 * constructors accept any kind the caller passes.
 */
public final class NotificationParams implements FileListener, ProxyTunnel, androidx.core.view.d_2, androidx.core.view.f_2, m, com.google.android.gms.auth.a_2, zaj, ConnectionListener, MenuChangeListener, MenuCallback, MenuCloseListener, ChangeListener, OnDelegateCreatedListener {
    // Selects which role this instance plays; set by the constructor used.
    public final int kind;
    /**
     * Not final and not type-checked; its runtime type must match what the methods of the chosen
     * role cast it to.
     */
    public Object delegate;

    public NotificationParams(PlatformClientContext context, AgentContainer agent, SessionTracker tracker) {
        this.kind = 18;
        this.delegate = new ClientFactory(context, agent, tracker);
    }

    /**
     * Builds a ResultHolder from the context of a ResourceFactory delegate. A null result becomes
     * a NullPointerException instead of being returned.
     */
    @Override
    public Object get() {
        ResultHolder holder = ResultHolder.create(((ResourceFactory) this.delegate).context);
        if (holder == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return holder;
    }

    public NotificationParams(ProcessorConfig config, ResultSink sink, HashSet set) {
        super();
        this.kind = 20;
        this.delegate = set;
    }

    /**
     * Nothing checks that value matches kind, so a mismatch only shows up later as a
     * ClassCastException in whichever method casts the delegate.
     */
    public NotificationParams(Object value, int kind) {
        super();
        this.kind = kind;
        this.delegate = value;
    }

    public NotificationParams(StoreLifecycle lifecycle, ClientSettings settings) {
        super();
        this.kind = 21;
        // The lifecycle is initialized during construction but not kept; only the settings become
        // the delegate.
        lifecycle.initialize();
        this.delegate = settings;
    }

    @Override
    public Object zza(IBinder binder) throws RemoteException, IOException {
        AccountChangeEventsResponse response = zze.zzb(binder).zzh(((AccountChangeEventsRequest) this.delegate));
        zzl.zzd(response);
        return response.getEvents();
    }

    public NotificationParams(byte[] source, int length) {
        super();
        this.kind = 19;
        // Copies only the first length bytes, for example 4 of a 10-byte source, so later writes
        // to source are not seen. A negative length or one larger than source.length throws.
        byte[] copy = new byte[length];
        this.delegate = copy;
        System.arraycopy(source, 0, copy, 0, length);
    }

    public NotificationParams(Bundle bundle) {
        super();
        this.kind = 14;
        // Works on a copy of the bundle, so keys the caller adds to the original afterwards are
        // not visible to getValue or filterAnalyticsExtras.
        this.delegate = new Bundle(bundle);
    }

    public NotificationParams(final int kind) {
        super();
        this.kind = kind;
        // Kind 6 leaves delegate null and kind 7 gets a HashSet; each case returns so that it does
        // not reach the LinkedHashMap default below.
        switch(kind) {
            case 6: {
                return;
            }
            case 7: {
                this.delegate = new HashSet();
                return;
            }
        }

        this.delegate = new LinkedHashMap();
    }

    public NotificationParams(TextView textView) {
        super();
        this.kind = 17;
        Preconditions2.checkNotNull(textView, "textView cannot be null");
        this.delegate = new TextViewHelper(textView);
    }

    public NotificationParams(EditText editText) {
        super();
        this.kind = 16;
        Preconditions2.checkNotNull(editText, "editText cannot be null");
        this.delegate = new AppController(editText);
    }

    public NotificationParams(ContentInfo info) {
        super();
        this.kind = 4;
        // Dereferencing info makes a null argument fail here with NullPointerException rather than
        // later, when the delegate is used.
        info.getClass();
        this.delegate = info;
    }

    public NotificationParams(ClipData clip, int source) {
        super();
        this.kind = 3;
        this.delegate = androidx.compose.ui.graphics.b.l(clip, source);
    }

    // Checks the "gcm.n.e" flag under both the short and the legacy prefix.
    public static boolean isNotificationFlagSet(Bundle bundle) {
        // Only the exact string "1" counts, so "true" is false here even though getBoolean would
        // accept it. The second lookup turns "gcm.n.e" into "gcm.notification.e".
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * Drops the 6-character "gcm.n." prefix for log messages, so "gcm.n.title" becomes "title";
     * keys with the legacy prefix come back unchanged.
     */
    public static String stripNotificationPrefix(String key) {
        if(key.startsWith("gcm.n.")) {
            return key.substring(6);
        }

        return key;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        boolean handled;
        MenuViewHolder holder = ((ActionMenuView)this.delegate).A;
        if(holder != null) {
            Toolbar toolbar = ((ToolbarHost)holder).toolbar;
            Iterator iterator = toolbar.G.b.iterator();
            if(iterator.hasNext()) {
                androidx.activity.result.c.v(iterator.next());
                throw null;
            }

            WindowCallbackHolder callbackHolder = toolbar.I;
            // With no window callback the item is reported as unhandled; otherwise the callback's
            // answer for feature id 0 decides the result.
            handled = callbackHolder == null ? false : ((J_2)callbackHolder).a.b.onMenuItemSelected(0, item);
            if(handled) {
                return true;
            }

            return false;
        }

        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean closeAll) {
        // Closing a submenu first closes its parent's whole root menu without closing all, and
        // only then informs the presenter's callback.
        if(menu instanceof MenuBuilderHost) {
            ((MenuBuilderHost)menu).parentMenu.getRootMenu().close(false);
        }

        MenuCallback callback = ((MenuPresenterImpl)this.delegate).callback;
        if(callback != null) {
            callback.onCloseMenu(menu, closeAll);
        }
    }

    @Override
    public androidx.core.view.g_2 build() {
        // The built platform ContentInfo is wrapped as a new kind-4 instance, so getClip, i, m and
        // j work on the result.
        return new androidx.core.view.g_2(new NotificationParams(((ContentInfo.Builder)this.delegate).build()));
    }

    /**
     * c, f and setExtras belong to the ContentInfo.Builder role and pass the builder delegate with
     * their argument to static helpers.
     */
    @Override
    public void c(Uri uri) {
        androidx.compose.ui.graphics.b.t(((ContentInfo.Builder)this.delegate), uri);
    }

    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItemCallback item) {
        ((MenuDispatcher)this.delegate).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public Object create() {
        switch(this.kind) {
            case 27: {
                StatusRecord record = (StatusRecord)this.delegate;
                return new ConnectionHandle(((ProfileSessionManager)record.message), ((HandleStore)record.extra));
            }
            default: {
                DatabaseBuilder builder = (DatabaseBuilder)this.delegate;
                return new ModelBundle(((Provider2)builder.firstProvider), ((Provider2)builder.secondProvider), ((Provider2)builder.thirdProvider), ((Provider2)builder.fourthProvider), ((EventSource)builder.eventSource), ((TimeSource)builder.timeSource), ((HandleStore)builder.handleStore));
            }
        }
    }

    @Override
    public void f(int flags) {
        androidx.compose.ui.graphics.b.s(((ContentInfo.Builder)this.delegate), flags);
    }

    @Override
    public void onItemHoverEnter(MenuBuilder menu, MenuItemCallback item) {
        MenuDispatcher dispatcher = (MenuDispatcher)this.delegate;
        // A null token removes every pending hover action, including those posted for other menus.
        dispatcher.handler.removeCallbacksAndMessages(null);
        ArrayList entries = dispatcher.entries;
        int size = entries.size();
        int index = -1;
        // Matches by identity, not equals; if the menu is not in the list, nothing is posted.
        for(int i = 0; i < size; ++i) {
            if(menu == ((MenuEntry)entries.get(i)).menu) {
                index = i;
                break;
            }
        }

        if(index == -1) {
            return;
        }

        index = index + 1;
        // The action targets the entry after the hovered one. With 3 entries and a match at index
        // 2, next is null because no entry follows.
        MenuEntry next = index < entries.size() ? (MenuEntry)entries.get(index) : null;
        DelayedMenuAction action = new DelayedMenuAction(2, this, next, item, menu);
        // Run the following entry's action shortly, keyed by the menu so it can be cancelled.
        long uptime = SystemClock.uptimeMillis() + 200;
        dispatcher.handler.postAtTime(action, menu, uptime);
    }

    @Override
    public ClipData getClip() {
        // Valid only for the kind-4 role, because j casts the delegate to ContentInfo.
        return this.j().getClip();
    }

    public boolean getBoolean(String key) {
        String value = this.getValue(key);
        // True for "1" or any casing of "true"; "yes", an empty string or a missing key give
        // false, because parseBoolean(null) is false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        MenuPresenterImpl presenter = (MenuPresenterImpl)this.delegate;
        // The presenter's own menu is never reported as a submenu being opened.
        if(menu == presenter.menu) {
            return false;
        }

        ((MenuBuilderHost)menu).item.getClass();
        presenter.getClass();
        MenuCallback callback = presenter.callback;
        return callback == null ? false : callback.onOpenSubMenu(menu);
    }

    @Override
    public int i() {
        return this.j().getFlags();
    }

    @Override
    public boolean isConnected() {
        return ((zabe)this.delegate).isConnected();
    }

    @Override
    public ContentInfo j() {
        return (ContentInfo)this.delegate;
    }

    @Override
    public void addFile(ZipEntryInfo entryInfo, File file, boolean isCompressed) {
        // The file is always added to the delegate's Set field, while the AtomicBoolean field is
        // cleared as soon as any uncompressed file arrives and is never set back to true here.
        v_2 tracker = (v_2)this.delegate;
        ((Set)tracker.c_2).add(file);
        if(!isCompressed) {
            ((AtomicBoolean)tracker.d).set(false);
        }
    }

    @Override
    public Task2 apply(Task2 task) {
        MergeLambda merge = new MergeLambda(task, ((AppController)this.delegate));
        int tunnelId = TunnelException.id;
        Object result;
        try {
            result = merge.call();
        }
        catch(RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch(Exception exception) {
            throw new TunnelException("TunnelExceptions should always be unwrapped to deal with the checked exception underneath, this message should never be seen if TunnelException is used properly.", ((Throwable)exception));
        }
        return (Task2)result;
    }

    @Override
    public int m() {
        return this.j().getSource();
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Forwards the mode change only when the ActionMenuView delegate holds a listener.
        MenuCloseListener listener = ((ActionMenuView)this.delegate).v;
        if(listener != null) {
            listener.onMenuModeChange(menu);
        }
    }

    @Override
    public void onDelegateCreated(LifecycleDelegate lifecycleDelegate) {
        DeferredLifecycleHelper helper = (DeferredLifecycleHelper)this.delegate;
        // The new lifecycle delegate is stored on the helper before the queued listeners run, in
        // iteration order.
        DeferredLifecycleHelper.zac(helper, lifecycleDelegate);
        Iterator iterator = DeferredLifecycleHelper.zab(helper).iterator();
        while(iterator.hasNext()) {
            CompletionListener listener = (CompletionListener)iterator.next();
            DeferredLifecycleHelper.zaa(helper);
            listener.run();
        }

        // Clearing the collection after the loop means each queued listener runs once per created
        // delegate.
        DeferredLifecycleHelper.zab(helper).clear();
        DeferredLifecycleHelper.zad(helper, null);
    }

    /**
     * Returns a boxed Integer, so callers must handle null. A missing or empty value gives null,
     * and an unparsable one such as "4.2" also gives null after a warning.
     */
    public Integer getInteger(String key) {
        Integer result = null;
        String value = this.getValue(key);
        if(!TextUtils.isEmpty(((CharSequence)value))) {
            try {
                return Integer.parseInt(value);
            }
            catch(NumberFormatException exception) {
                Log.w("NotificationParams", "Couldn\'t parse value of " + NotificationParams.stripNotificationPrefix(key) + "(" + value + ") into an int");
            }
        }

        return result;
    }

    /**
     * Any value that does not parse as a JSON array, including an object such as "{}", is logged
     * and gives null.
     */
    public JSONArray getJsonArray(String key) {
        JSONArray result = null;
        String value = this.getValue(key);
        if(!TextUtils.isEmpty(((CharSequence)value))) {
            try {
                return new JSONArray(value);
            }
            catch(JSONException exception) {
                Log.w("NotificationParams", "Malformed JSON for key " + NotificationParams.stripNotificationPrefix(key) + ": " + value + ", falling back to default");
            }
        }

        return result;
    }

    /**
     * Resolution order: a non-empty literal value wins; otherwise key+"_loc_key" names a string
     * resource in packageName, formatted with the strings in key+"_loc_args". With "Hello %1$s"
     * and args ["World"] the result is "Hello World".
     */
    public String getLocalizedString(Resources resources, String packageName, String key) {
        int index = 0;
        String value = this.getValue(key);
        if(!TextUtils.isEmpty(((CharSequence)value))) {
            return value;
        }

        // Goes through getValue, so the suffixed keys also fall back to the legacy prefix.
        String resourceKey = this.getValue(key.concat("_loc_key"));
        if(TextUtils.isEmpty(((CharSequence)resourceKey))) {
            return null;
        }

        int identifier = resources.getIdentifier(resourceKey, "string", packageName);
        // getIdentifier returns 0 when no resource has that name, and that ends the lookup with
        // null rather than a fallback.
        if(identifier == 0) {
            Log.w("NotificationParams", NotificationParams.stripNotificationPrefix(key.concat("_loc_key")) + " resource not found: " + key + " Default value will be used.");
            return null;
        }

        JSONArray argsArray = this.getJsonArray(key.concat("_loc_args"));
        String[] args;
        if(argsArray == null) {
            args = null;
        }
        else {
            int length = argsArray.length();
            args = new String[length];
            while(index < length) {
                // optString converts non-string elements, for example 5 to "5", and gives an empty
                // string for JSON null instead of throwing.
                args[index] = argsArray.optString(index);
                ++index;
            }
        }

        if(args == null) {
            return resources.getString(identifier);
        }

        try {
            // An args array shorter than the format needs throws MissingFormatArgumentException,
            // which is logged and turned into null.
            return resources.getString(identifier, args);
        }
        catch(MissingFormatArgumentException exception) {
            Log.w("NotificationParams", ("Missing format argument for " + NotificationParams.stripNotificationPrefix(key)) + ": " + Arrays.toString(args) + " Default value will be used.", ((Throwable)exception));
            return null;
        }
    }

    // Falls back to the legacy "gcm.notification." prefix when the short key is absent.
    public String getValue(String key) {
        // Valid only for the kind-14 Bundle role. If "gcm.n.title" is absent but
        // "gcm.notification.title" is present, the latter's value is returned; if both are absent,
        // the original key gives null.
        Bundle bundle = (Bundle)this.delegate;
        String alternateKey = key;
        if(!bundle.containsKey(alternateKey) && key.startsWith("gcm.n.")) {
            if(!key.startsWith("gcm.n.")) {
                alternateKey = key;
            }
            else {
                alternateKey = key.replace("gcm.n.", "gcm.notification.");
            }

            if(bundle.containsKey(alternateKey)) {
                key = alternateKey;
            }
        }

        // Bundle.getString returns null when the key is missing or maps to a non-string value.
        return bundle.getString(key);
    }

    @Override
    public void setExtras(Bundle extras) {
        androidx.compose.ui.graphics.b.u(((ContentInfo.Builder)this.delegate), extras);
    }

    @Override
    public String toString() {
        // Kind 8 appends its delegate, kind 4 wraps the ContentInfo, and every other kind uses the
        // default Object representation.
        switch(this.kind) {
            case 8: {
                return super.toString() + "{fragment=" + ((com.bumptech.glide.manager.k_2)this.delegate) + "}";
            }
            case 4: {
                return "ContentInfoCompat{" + ((ContentInfo)this.delegate) + "}";
            }
            default: {
                return super.toString();
            }
        }
    }

    public Bundle filterAnalyticsExtras() {
        Bundle source = (Bundle)this.delegate;
        Bundle filtered = new Bundle(source);
        // Iterates the source keys while removing from the copy, so the collection being iterated
        // is never modified. For {"from", "google.c.a.e", "gcm.n.title"}, only the first two keys
        // survive.
        Iterator iterator = source.keySet().iterator();
        while(iterator.hasNext()) {
            Object key = iterator.next();
            if(!((String)key).startsWith("google.c.a.") && !((String)key).equals("from")) {
                filtered.remove(((String)key));
            }
        }

        return filtered;
    }

    /**
     * Synchronized on this instance; an empty delegate set returns without doing anything.
     */
    public synchronized void dispatch() {
        Iterator iterator = ((HashSet)this.delegate).iterator();
        if(iterator.hasNext()) {
            androidx.activity.result.c.v(iterator.next());
            throw null;
        }
    }
}
