/*
 * Builds a Typeface from a font entry and keeps successful results in a 16-entry cache keyed by
 * resource details. Provider-backed entries (ChildAdapter) first try an installed system family.
 * If that fails, the provider font is loaded either blocking, optionally with a timeout, or
 * asynchronously, with concurrent requests for the same font sharing one load. File-backed entries
 * go to a platform-specific factory that is picked once at class load by SDK level. Callbacks
 * learn of success on the main looper, and the returned Typeface is null whenever the font is not
 * available yet.
 */
package compat.graphics;

import api.GraphQlClient;

import app.network.MultiHandler;
import app.tasks.TaskDispatcher;
import app.tasks2.MultiTask;

import collection.BoundedCache;
import collection.ButtonComposables;

import fontrequest.FontLoader;
import fontrequest.LoadCallback;
import fontrequest.LoadTask;
import fontrequest.ReplyRunnable;
import fontrequest.TypefaceResult;

import fonts.ChildAdapter;
import fonts.EntryType;
import fonts.FilesEntry;
import fonts.FontCallback;

import remote.RemoteSyncTask;

import sources.ProfileSource;

import typeface.TypefaceFactory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class TypefaceCompat {
    public static TypefaceFactory impl;
    /**
     * Holds up to 16 finished typefaces keyed by createCacheKey; it is written only at the end of
     * createTypeface.
     */
    public static final BoundedCache typefaceCache;

    static {
        if (Build.VERSION.SDK_INT >= 29) {
            TypefaceCompat.impl = new ButtonSizeMapping();
        }
        else {
            TypefaceCompat.impl = new AchievementStore();
        }
        typefaceCache = new BoundedCache(16);
    }

    /**
     * Returns the typeface at once when it can be produced synchronously. It returns null when the
     * font is loaded asynchronously, is already pending, timed out or failed; in those cases any
     * callback given is told of the outcome through the paths below.
     */
    public static Typeface createTypeface(final Context context, final EntryType entryType, final Resources resources, final int resourceId, final String name, final int variant, final int style, final FontCallback callback, final boolean honorFetchOptions) {
        Typeface typeface;
        // Breaking out of this labelled block skips the rest of the provider logic but still
        // reaches the caching step, which does nothing while typeface is null.
        pending: {
            if (entryType instanceof ChildAdapter) {
                final ChildAdapter childAdapter = (ChildAdapter)entryType;
                final String familyName = childAdapter.familyName;
                typeface = null;
                Typeface create;
                // Typeface.create falls back to the default typeface for an unknown family, so a
                // result equal to the default counts as not installed.
                if (familyName != null && !familyName.isEmpty()) {
                    create = Typeface.create(familyName, 0);
                    final Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
                    if (create == null || create.equals(defaultTypeface)) {
                        create = null;
                    }
                }
                else {
                    create = null;
                }
                // An installed system family wins. The callback gets it on the main looper and the
                // method returns immediately, so this result is never stored in typefaceCache.
                if (create != null) {
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new TaskDispatcher(1, callback, create));
                    }
                    return create;
                }
                // With honorFetchOptions, a fetchMode of 0 selects the blocking path. Without it,
                // the call blocks only when no callback was supplied.
                boolean register;
                if (honorFetchOptions) {
                    register = (childAdapter.fetchMode == 0);
                }
                else {
                    register = (callback == null);
                }
                // A timeout of -1 means wait without limit; the entry's timeoutMillis applies only
                // when honorFetchOptions is set.
                int timeout;
                if (honorFetchOptions) {
                    timeout = childAdapter.timeoutMillis;
                }
                else {
                    timeout = -1;
                }
                final Handler handler = new Handler(Looper.getMainLooper());
                // multiHandler carries the caller's callback, and graphQlClient pairs it with the
                // main-looper handler and receives each load result.
                final MultiHandler multiHandler = new MultiHandler(18, false);
                multiHandler.target = callback;
                final RemoteSyncTask request = childAdapter.request;
                final GraphQlClient graphQlClient = new GraphQlClient(24, multiHandler, handler);
                if (register) {
                    final BoundedCache loaderCache = FontLoader.cache;
                    final StringBuilder sb = new StringBuilder();
                    sb.append((String)request.id);
                    sb.append("-");
                    sb.append(style);
                    // The loader cache key is the request id and the style joined by a dash: id
                    // "abc" with style 1 gives "abc-1". The asynchronous branch builds the same
                    // key.
                    final String string = sb.toString();
                    final Typeface cached = (Typeface)FontLoader.cache.get(string);
                    if (cached == null) {
                        // With no timeout the font is loaded on the calling thread, so the caller
                        // waits until loading finishes.
                        if (timeout == -1) {
                            final TypefaceResult result = FontLoader.load(string, context, request, style);
                            graphQlClient.deliver(result);
                            typeface = result.typeface;
                        }
                        else {
                            final LoadTask loadTask = new LoadTask(string, context, request, style, 0);
                            try {
                                // With a timeout, the load runs on FontLoader.executor and this
                                // thread waits at most timeout milliseconds for it.
                                final Future submit = FontLoader.executor.submit(loadTask);
                                final long timeoutMillis = timeout;
                                Object loaded;
                                try {
                                    loaded = submit.get(timeoutMillis, TimeUnit.MILLISECONDS);
                                }
                                catch (final ExecutionException ex) {
                                    throw new RuntimeException(ex);
                                }
                                catch (final InterruptedException ex) {
                                    throw ex;
                                }
                                catch (final TimeoutException ex) {
                                    // A timeout is rethrown as InterruptedException so that it
                                    // shares the handling below. An ExecutionException escapes as
                                    // RuntimeException instead.
                                    throw new InterruptedException("timeout");
                                }
                                final TypefaceResult result = (TypefaceResult)loaded;
                                graphQlClient.deliver(result);
                                typeface = result.typeface;
                            }
                            catch (final InterruptedException ex) {
                                // Interruption or timeout leaves typeface null and posts a report
                                // with code -3 through graphQlClient's handler.
                                final ProfileSource profileSource = new ProfileSource((MultiHandler)graphQlClient.receiver, -3, 1);
                                ((Handler)graphQlClient.handler).post(profileSource);
                            }
                        }
                    }
                    else {
                        // On a cache hit, the callback is notified through the main-looper handler
                        // and the cached typeface is returned without loading.
                        handler.post(new MultiTask(9, multiHandler, cached));
                        typeface = cached;
                    }
                }
                else {
                    final BoundedCache loaderCache = FontLoader.cache;
                    final StringBuilder sb2 = new StringBuilder();
                    sb2.append((String)request.id);
                    sb2.append("-");
                    sb2.append(style);
                    final String string2 = sb2.toString();
                    final Typeface cached = (Typeface)FontLoader.cache.get(string2);
                    if (cached == null) {
                        final LoadCallback loadCallback = new LoadCallback(graphQlClient, 0);
                        // The pending map, guarded by FontLoader.lock, lists the callbacks waiting
                        // for each key. The first request for a key creates the list and starts
                        // the load; later requests only join the list.
                        synchronized (FontLoader.lock) {
                            final ButtonComposables buttonComposables = FontLoader.pending;
                            final ArrayList waiting = (ArrayList)buttonComposables.getOrDefault(string2, null);
                            if (waiting != null) {
                                // the same font is already being loaded; wait for that result
                                waiting.add(loadCallback);
                                // This call then returns null and relies on the load that is
                                // already under way.
                                break pending;
                            }
                            final ArrayList list = new ArrayList();
                            list.add(loadCallback);
                            buttonComposables.put(string2, list);
                        }
                        final LoadTask loadTask = new LoadTask(string2, context, request, style, 1);
                        final ThreadPoolExecutor executor = FontLoader.executor;
                        final LoadCallback replyCallback = new LoadCallback(string2, 1);
                        // new Handler() needs a looper on the current thread, so a thread without
                        // one gets its reply handler on the main looper instead.
                        final Handler replyHandler = Looper.myLooper() == null ? new Handler(Looper.getMainLooper()) : new Handler();
                        final ReplyRunnable command = new ReplyRunnable();
                        command.task = loadTask;
                        command.callback = replyCallback;
                        command.handler = replyHandler;
                        // Hands the load task, replyCallback and replyHandler to the executor in
                        // one ReplyRunnable. typeface stays null, so this call returns null.
                        executor.execute(command);
                    }
                    else {
                        handler.post(new MultiTask(9, multiHandler, cached));
                        typeface = cached;
                    }
                }
            }
            else {
                // File-backed entries are built synchronously by the SDK-specific factory. Success
                // is posted to the main looper, while failure calls onFailed(-3) directly on the
                // current thread.
                typeface = TypefaceCompat.impl.createFromFiles(context, (FilesEntry)entryType, resources, style);
                if (callback != null) {
                    if (typeface != null) {
                        new Handler(Looper.getMainLooper()).post(new TaskDispatcher(1, callback, typeface));
                    }
                    else {
                        callback.onFailed(-3);
                    }
                }
            }
        }
        // Only non-null results are cached, so a failed, pending or timed-out load leaves no entry
        // here.
        if (typeface != null) {
            TypefaceCompat.typefaceCache.put(createCacheKey(resources, resourceId, name, variant, style), typeface);
        }
        return typeface;
    }

    /**
     * Joins the resource package name, name, variant, resource id and style with dashes: package
     * "pkg", name "font", variant 0, id 7 and style 1 give "pkg-font-0-7-1".
     * getResourcePackageName throws Resources.NotFoundException for an unknown id.
     */
    public static String createCacheKey(final Resources resources, final int resourceId, final String name, final int variant, final int style) {
        final StringBuilder sb = new StringBuilder(resources.getResourcePackageName(resourceId));
        sb.append('-');
        sb.append(name);
        sb.append('-');
        sb.append(variant);
        sb.append('-');
        sb.append(resourceId);
        sb.append('-');
        sb.append(style);
        return sb.toString();
    }
}
