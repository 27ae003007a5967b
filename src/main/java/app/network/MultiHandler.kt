/*
 * Bundles many unrelated callbacks in one class: filtering of indexed tree nodes, tree visiting,
 * an auth-checking network wrapper, a resource downloader, preference reads and writes, a
 * swipe-dismiss view test, a registration-token continuation and window-inset dispatch. Each
 * constructor fixes the integer type and stores at most one target object. Every method that needs
 * target casts it to the kind it expects, so a method works only on an instance built with a
 * matching target, and otherwise the cast throws. Among the methods, only applyOperation branches
 * on type. joinWithSemicolon feeds the downloader's header collection.
 */
package app.network

import B4.PreferenceStore
import C3.QuerySyncTree
import C3.ViewPoint
import C3.WriteSet
import D4.DownloadResponse
import D4.HttpResponse
import D4.NetworkHandler
import E3.QueryRecord
import E3.QueryRecordStore
import E4.AppException
import E4.ErrorCode
import F3.AssertUtils
import F3.TreeVisitor
import H2.Callback
import H3.ChildChange
import H3.QueryView
import I3.ChangeAccumulator
import I3.ChildSource
import I3.QueryFilter
import J.ChildLayoutParams
import K3.ChildName
import K3.NamedChild
import K3.NodeIndex
import M6.ButtonSize
import N6.DaemonThreadFactory
import P6.TaskScheduler
import Q6.ButtonVariant
import U.ObjectUtils
import V.ViewFilter
import X3.GraphQlClient
import X4.ArrayUtils
import app.compose.util.IoUtils
import android.media.MediaDrm
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import J.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.J0_2
import androidx.core.view.x_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import dragging.SwipeDismissBehavior
import com.google.firebase.database.core.Path
import com.google.firebase.database.snapshot.IndexedNode
import com.google.firebase.database.snapshot.Node
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.UnknownHostException
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MultiHandler : TreeVisitor,
    QueryFilter,
    NetworkHandler,
    x_2,
    Continuation<Bundle?, Any?>,
    Callback,
    ViewFilter {
    /**
     * Set once by each constructor; applyOperation picks its branch from it, and the integer
     * constructor picks the initial target from it.
     */
    @JvmField
    val type: Int;
    /**
     * Holds the object that the called method casts to its own expected type; a wrong kind of
     * object, or null where a non-null cast is used, makes that method throw.
     */
    @JvmField
    var target: Any? = null

    /**
     * Sets only type and leaves target null, so only members that never cast target to a non-null
     * type, such as isDeferred, removeChild or indexedFilter, work on this instance.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type;
    }

    constructor(target: Any?, type: Int) : super() {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 17 gets ButtonSize.INSTANCE, type 21 gets a fresh empty LinkedHashSet, and every other
     * value gets a new ButtonVariant built from TaskScheduler.INSTANCE with minutes as its unit.
     */
    constructor(type: Int) : super() {
        this.type = type;
        when (type) {
            17 -> {
                this.target = ButtonSize.INSTANCE
            }
            21 -> {
                val linkedHashSet = LinkedHashSet<Any?>()
                this.target = linkedHashSet
            }
            else -> {

                val scheduler = TaskScheduler.INSTANCE
                val timeUnit = TimeUnit.MINUTES
                this.target = ButtonVariant(scheduler, timeUnit)
            }
        }
    }
    /**
     * Zero core threads, an unbounded maximum and a SynchronousQueue mean each submitted task
     * either takes an idle thread or starts a new one, and threads idle for 60 seconds end.
     */
    constructor(threadFactory: DaemonThreadFactory) : super() {
        this.type = 20;
        this.target = ThreadPoolExecutor(
            0, Int.MAX_VALUE,
            60, TimeUnit.SECONDS,
            SynchronousQueue(),
            threadFactory
        )
    }

    /**
     * Casting at construction means a non-null argument that is not an InputContentInfo fails here
     * rather than later in requestPermission2.
     */
    constructor(contentInfo: Any?) : super() {
        this.type = 25;
        this.target = contentInfo as InputContentInfo?
    }

    companion object {
        private const val TAG = "genricDataMngr";

        @JvmStatic
        fun readJsonObject(obj: JSONObject, key: String): JSONObject? {
            var value: JSONObject? = null
            try {
                value = obj.getJSONObject(key)
            } catch (e: JSONException) {
                ArrayUtils.logError(TAG, "Error in reading the json value for key $key", e)
            }
            return value
        }

        @JvmStatic
        fun joinWithSemicolon(list: List<*>?): String {
            if (list == null || list.isEmpty()) {
                return ""
            }
            val v = StringBuilder(list[0] as String)
            for (i in 1..<list.size) {
                v.append(";").append(list[i] as String)
            }
            return v.toString()
        }
    }

    /**
     * Returns newNode in every case after asserting that its c equals the target index; the
     * accumulator only receives changes, and when it is null no comparison runs at all. A null
     * newNode throws at the assertion.
     */
    override fun updateChildren(source: IndexedNode, newNode: IndexedNode?, c2: ChangeAccumulator?): IndexedNode? {
        val index = this.target as NodeIndex;
        AssertUtils.hardAssert(
            "Can't use IndexedNode that doesn't have filter's index", newNode!!.c == index
        );
        if (c2 != null) {
            val snap = source.a
            // First pass: every child of the old snapshot for which the new snapshot's N check
            // fails is recorded as a kind 1 change carrying the old child.
            for (entry in snap) {
                entry as NamedChild
                val itemName = entry.name
                if (!newNode.a.N(itemName)) {
                    val change = ChildChange(
                        1,
                        IndexedNode.b(entry.node),
                        entry.name,
                        null,
                        null
                    );
                    c2.trackChange(change)
                }
            }
            // Second pass, skipped when the new snapshot's M() is true: a child that passes the
            // old snapshot's N check yields kind 4 with new and old values only if they differ,
            // and any other child yields kind 2.
            if (!newNode.a.M()) {
                for (entry in newNode.a) {
                    entry as NamedChild
                    val childName: ChildName = entry.name
                    val newChild: Node = entry.node
                    if (snap.N(childName)) {
                        val oldChild: Node = snap.L(childName)
                        // != compares with equals, so a child whose value is equal but held in a
                        // different object produces no change.
                        if (oldChild != newChild) {
                            val change2 = ChildChange(
                                4,
                                IndexedNode.b(newChild),
                                childName,
                                null,
                                IndexedNode.b(oldChild)
                            );
                            c2.trackChange(change2)
                        }
                    } else {
                        val change3 = ChildChange(
                            2,
                            IndexedNode.b(newChild),
                            childName,
                            null,
                            null
                        );
                        c2.trackChange(change3)
                    }
                }
            }
        }
        return newNode
    }

    /**
     * Applies one child update at childKey and reports at most one change to the accumulator. Both
     * oldIndexedNode and node must be non-null, and the old node's c must equal the target index.
     */
    override fun updateFullNode(
        oldIndexedNode: IndexedNode?,
        childKey: ChildName?,
        node: Node?,
        path: Path,
        serverClock: ChildSource?,
        accumulator: ChangeAccumulator?
    ): IndexedNode? {
        val index = this.target as NodeIndex;
        val snap = oldIndexedNode!!.a
        AssertUtils.hardAssert("The index must match the filter", oldIndexedNode.c == index)
        val oldChild = snap.L(childKey!!)
        // Early exit: when the old and new child give equal results for F(path) and agree on
        // emptiness, the old node is returned untouched and nothing is tracked.
        if (oldChild.F(path) == node!!.F(path) && oldChild.isEmpty() == node.isEmpty()) {
            return oldIndexedNode
        }
        if (accumulator != null) {
            // With an empty new node, kind 1 is tracked only if the old snapshot passes N for the
            // key, otherwise M() must hold. An empty old child gives kind 2, and any other case
            // gives kind 4 with the old value.
            if (node.isEmpty()) {
                if (snap.N(childKey)) {
                    val change = ChildChange(
                        1,
                        IndexedNode.b(oldChild),
                        childKey,
                        null,
                        null
                    )
                    accumulator.trackChange(change)
                } else {
                    AssertUtils.hardAssert(
                        "A child remove without an old child only makes sense on a leaf node",
                        snap.M()
                    )
                }
            } else if (oldChild.isEmpty()) {
                val change2 = ChildChange(
                    2,
                    IndexedNode.b(node),
                    childKey,
                    null,
                    null
                )
                accumulator.trackChange(change2)
            } else {
                val change3 = ChildChange(
                    4,
                    IndexedNode.b(node),
                    childKey,
                    null,
                    IndexedNode.b(oldChild)
                )
                accumulator.trackChange(change3)
            }
        }
        // Returns oldIndexedNode.c(childKey, node) except when the old snapshot's M() is true and
        // the new node is empty, where the old node is kept as is.
        return if (!(snap.M() && node.isEmpty())) {
            oldIndexedNode.c(childKey, node)
        } else {
            oldIndexedNode
        }
    }

    /**
     * Nullable cast: null for an instance built without a target, but a target of another kind
     * throws.
     */
    override val index: NodeIndex?
        get() = target as NodeIndex?

    override fun isDeferred(): Boolean {
        return false
    }

    /**
     * Type 2 needs o to be a WriteSet, type 3 a QuerySyncTree target, type 6 a Boolean operation,
     * and every other type a map of QueryRecord values with a QueryRecordStore target.
     */
    override fun applyOperation(path: Path, operation: Any?, o: Any?): Any? {
        when (type) {
            2 -> {
                val node = operation as Node
                // Returns whatever addWrite returns for the path built from target's c(path) and
                // the given node.
                return (o as WriteSet).addWrite((target as Path).c(path), node)
            }
            3 -> {
                val viewPoint = operation as ViewPoint
                o as Void?
                val syncTree = target as QuerySyncTree

                // When the path is empty or the view point has no complete view, listening stops
                // for every query view; otherwise it stops only for the complete view's query.
                if (path.isEmpty() || !viewPoint.hasCompleteView()) {
                    for (view in viewPoint.getQueryViews() as ArrayList<QueryView>) {
                        val querySpec = view.querySpec
                        val listenProvider = syncTree.listenProvider
                        val spec = QuerySyncTree.queryForListening(querySpec)
                        syncTree.tagForQuery(querySpec)
                        listenProvider.stopListening(spec)
                    }
                } else {
                    val querySpec = viewPoint.getCompleteView().querySpec
                    val listenProvider = syncTree.listenProvider
                    val spec = QuerySyncTree.queryForListening(querySpec)
                    syncTree.tagForQuery(querySpec)
                    listenProvider.stopListening(spec)
                }
                return null
            }
            6 -> {
                // A false operation delegates to the target visitor with a null operation; a true
                // one returns o unchanged without touching target.
                return if (!(operation as Boolean)) (target as TreeVisitor).applyOperation(path, null, o) else o
            }
            else -> {
                // Marks every incomplete record as complete by saving a copy with the same id,
                // query spec, lastUse and active flag; records that are already complete are not
                // saved again.
                val map = operation as Map<*, *>
                o as Void?
                for (entry in map.entries) {
                    val value = entry.value as QueryRecord
                    if (!value.complete) {
                        val querySpec = value.querySpec
                        val lastUse = value.lastUse
                        val id = value.id
                        val active = value.active
                        val record = QueryRecord(id, querySpec, lastUse, true, active)
                        (target as QueryRecordStore).save(record)
                    }
                }
                return null
            }
        }
    }
    /**
     * Wraps another NetworkHandler. A 401 whose message matches either auth-token text, ignoring
     * case, becomes an AppException with the matching error code; every other response, including
     * other 401s, is returned unchanged.
     */
    override fun handleAuthResponse(request: GraphQlClient?): HttpResponse {
        val response = (target as NetworkHandler).handleAuthResponse(request)
        if (response.code == 401) {
            val errorMsg = response.message as String?;
            if (!IoUtils.isEmpty(errorMsg)) {
                if ("missing user auth token".equals(errorMsg, ignoreCase = true)) {
                    throw AppException.wrap(null, ErrorCode.AUTH_TOKEN_NOT_PROVIDED, null)
                }
                if ("invalid user auth token".equals(errorMsg, ignoreCase = true)) {
                    throw AppException.wrap(null, ErrorCode.INVALID_AUTH_TOKEN, null)
                }
            }
        }
        return response;
    }
    /**
     * Only valid on an instance whose target is a MediaDrm.ProvisionRequest.
     */
    fun getProvisionData(): ByteArray {
        return (target as MediaDrm.ProvisionRequest).data;
    }

    /**
     * Never throws: every Exception is logged and a DownloadResponse is still returned. statusCode
     * starts at 404, so a failure before any response reports 404. result is true for codes 200 to
     * 300 inclusive and for 304, but the body is written only for 200 to 300, so a 304 leaves
     * destination untouched.
     */
    fun downloadResource(url: String, requestHeaders: MutableMap<String, String>, destination: File?): DownloadResponse {
        var statusCode = 404
        var response: InputStream? = null
        var fileOutputStream: FileOutputStream? = null
        val responseHeaders = JSONObject()
        var etag = ""
        var contentType: String? = ""
        var result = false
        try {
            val connection = URL(url).openConnection() as HttpsURLConnection
            // Writes into the caller's own map, so the added Accept-Encoding entry stays visible
            // to the caller and appears in the success log.
            requestHeaders["Accept-Encoding"] = "gzip"
            
            // Set request headers
            for ((key, value) in requestHeaders) {
                connection.setRequestProperty(key, value)
            }
            
            // Reading responseCode sends the request, so all request headers must be set before
            // this line.
            statusCode = connection.responseCode
            val contentEncoding = connection.getContentEncoding()
            contentType = connection.getContentType()
            val headerFields = connection.getHeaderFields()
            for ((key, value1) in headerFields) {
                // HttpURLConnection reports the status line under a null key; an entry with
                // neither key nor value is dropped.
                if (key == null && value1 == null) continue
                else if (key == null) {
                    // Values without a header name are stored under an empty key
                    responseHeaders.put("", joinWithSemicolon(value1))
                } else {
                    responseHeaders.put(key, joinWithSemicolon(value1))
                    if (key.equals("Access-Control-Allow-Origin", ignoreCase = true)) {
                        // Report any allowed origin as a wildcard
                        responseHeaders.put(key, "*")
                    }
                }
            }
            // Looked up under the literal key "etag"; only the first value is kept, and etag stays
            // an empty string when none is found.
            val etagValues = headerFields.get("etag")
            if (etagValues != null && !etagValues.isEmpty()) {
                etag = etagValues.get(0)
            }
            if ((statusCode in 200..300)) {
                response = connection.getInputStream()
                // The body is unzipped only when the server's Content-Encoding contains gzip;
                // otherwise the raw stream is copied.
                if (response != null && IoUtils.isNotEmpty(contentEncoding) && contentEncoding.contains("gzip")) {
                    response = GZIPInputStream(response)
                }
                // A null destination makes FileOutputStream throw, which the generic handler
                // catches, so result stays false.
                fileOutputStream = FileOutputStream(destination)
                val buffer = ByteArray(8 * 1024)
                var length: Int
                // Copies in 8 KB chunks until read returns -1.
                while ((response!!.read(buffer).also { length = it }) != -1) {
                    fileOutputStream.write(buffer, 0, length)
                }
            }

            if ((statusCode in 200..300) || (statusCode == 304)) {
                ArrayUtils.logInfo(
                    null, "dwnldrNet",
                    "Successfully downloaded the resource with Url: $url headers: $requestHeaders"
                )
                result = true
            }
        }catch (e : java.net.UnknownHostException) {
            // Unknown-host failures are logged without a stack trace; statusCode stays 404 and
            // result stays false.
            ArrayUtils.logError("dwnldrNet", "Error downloading resource: $url \n ${e.message}", null);
        }catch (e:Exception) {
            ArrayUtils.logError("dwnldrNet", "Error downloading resource: $url", e);
        }finally {
            // Both streams are closed on every path, including after an exception partway through
            // the copy.
            IoUtils.closeQuietly(fileOutputStream)
            IoUtils.closeQuietly(response)
        }
        return DownloadResponse(statusCode, responseHeaders, etag, contentType, result);
    }
    /**
     * An empty stored string, unparsable text or any other failure all yield a new empty array;
     * only the failures are logged.
     */
    fun getBreadcrumbs(): JSONArray {
        try {
            val breadcrumbs = (target as PreferenceStore).getString("breadcrumbs")
            if (!IoUtils.isEmpty(breadcrumbs)) {
                return JSONArray(breadcrumbs)
            }
        } catch (e: Exception) {
            ArrayUtils.logError("hsPerStore", "Error Getting BreadCrumbs", e)
        }
        return JSONArray()
    }
    /**
     * target must be another MultiHandler whose own target is the PreferenceStore. For example,
     * stored {"msg":"You have {n} new","placeholder":"{n}"} with key "msg" and count 3 gives "You
     * have 3 new"; missing or unparsable content, or a missing key, gives the fixed fallback.
     */
    fun getUnreadCountMessage(count: Int, key: String): String {
        val responseStr = ((target as MultiHandler).target as PreferenceStore).getString("notification_content")
        var jsonObject: JSONObject? = null
        if (!IoUtils.isEmpty(responseStr)) {
            try {
                jsonObject = JSONObject(responseStr)
            } catch (e: Exception) {
                ArrayUtils.logError(TAG, "Error in reading unread count notification content", e)
            }
        }
        if (jsonObject == null) {
            return "You have new messages"
        }
        try {
            return jsonObject.getString(key).replace(jsonObject.getString("placeholder"), count.toString())
        } catch (e2: Exception) {
            ArrayUtils.logError(TAG, "Error in constructing unread count string", e2)
            return "You have new messages"
        }
    }
    /**
     * Reads the same key that saveFailedEvents writes, so a saved array comes back here; empty or
     * unparsable content yields an empty array.
     */
    val failedEvents: JSONArray
        get() {
        return try {
            val eventsStr = (target as PreferenceStore).getString("failed_analytics_events")
            if (IoUtils.isEmpty(eventsStr)) {
                return JSONArray()
            }
            JSONArray(eventsStr)
        } catch (e: Exception) {
            ArrayUtils.logError("hsPerStore", "Error getting failed events", e)
            return JSONArray();
        }
    }
    val platformId: String?
        get() {
        return (target as PreferenceStore).getString("platform_id")
    }

    /**
     * A missing key reads as 0.
     */
    fun getIntPref(key: String): Int {
        return (target as PreferenceStore).preferences.getInt(key, 0)
    }

    /**
     * commit writes synchronously on the calling thread and returns whether it succeeded.
     */
    fun saveIntPref(`val`: Int, key: String?) {
        val editor = (target as PreferenceStore).preferences.edit()
        editor.putInt(key, `val`)
        if (!editor.commit()) {
            editor.commit() // Retry once if the first commit failed
        }
    }

    fun saveStringPref(key: String?, value: String?) {
        val editor = (target as PreferenceStore).preferences.edit()
        editor.putString(key, value)
        if (!editor.commit()) {
            editor.commit() // Retry once if the first commit failed
        }
    }

    /**
     * Stores the array's JSON text, which failedEvents parses back.
     */
    fun saveFailedEvents(events: JSONArray) {
        saveStringPref("failed_analytics_events", events.toString())
    }

    /**
     * Returns false without touching the view when the behavior's r check fails; otherwise moves
     * the view out, makes it transparent, notifies the listener if one is set and returns true.
     */
    override fun test(view: View): Boolean {
        val swipeDismissBehavior : SwipeDismissBehavior<*> = this.target as SwipeDismissBehavior<*>;
        if (!swipeDismissBehavior.r(view)) return false
        // Layout direction 1 is ViewCompat.LAYOUT_DIRECTION_RTL.
        val isDirRtl = ViewCompat.getLayoutDirection(view) == 1

        // Push the view out of its parent horizontally and hide it
        val xOffset = if ((swipeDismissBehavior.c == 0 &&
                    isDirRtl) ||
            (swipeDismissBehavior.c == 1 && !isDirRtl)
        ) {
            -view.width
        } else {
            // For example, a 300-pixel-wide view with c 0 in RTL, or c 1 in LTR, moves by -300;
            // any other combination moves it by +300.
            view.width
        }
        view.offsetLeftAndRight(xOffset)
        view.alpha = 0f
        swipeDismissBehavior.listener?.onDismiss(view)
        return true;
    }

    /**
     * getResult rethrows an IOException raised by the task itself. The bundle is checked in order:
     * registration_id, then unregistered, then error. "RST" becomes INSTANCE_ID_RESET, any other
     * error text becomes the exception message, and a bundle with none of these is logged with a
     * stack trace before throwing SERVICE_NOT_AVAILABLE.
     */
    override fun then(task: Task<Bundle?>): Any? {
        val response = task.getResult(IOException::class.java)

        response ?: throw IOException("SERVICE_NOT_AVAILABLE")

        var token = response.getString("registration_id");
        if (token == null) {
            token = response.getString("unregistered");
            if (token == null) {
                val err = response.getString("error");
                if ("RST" == err) {
                    throw IOException("INSTANCE_ID_RESET");
                } else if (err != null) {
                    throw IOException(err);
                } else {
                    val unexpectedResponse = response.toString();
                    Log.w(
                        "FirebaseInstanceId",
                        androidx.fragment.app.q_2.p(
                            StringBuilder(unexpectedResponse.length + 21),
                            "Unexpected response: ",
                            unexpectedResponse
                        ),
                        Throwable(),
                    )
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
            }
        }
        return token;
    }
    /**
     * Stores the new insets in the parent's n, sets o when insets.d() is positive, and lets the
     * parent skip drawing only when o is false and it has no background.
     */
    override fun onApplyWindowInsets(view: View?, insets: J0_2): J0_2 {
        val parent = target as CoordinatorLayout;
        // Nothing happens unless the insets differ from the stored ones. The insets are returned
        // as the children's behaviors leave them.
        var result = insets
        if (!ObjectUtils.areEqual(parent.n, insets)) {
            parent.n = insets
            parent.o = insets.d() > 0
            parent.setWillNotDraw(!parent.o && parent.background == null)
            val insetsImpl = insets.a
            val dispatchDone = insetsImpl.n()
            // When the incoming insets' n() check is already true, no child behavior is asked.
            if (!dispatchDone) {
                var index = 0
                val childCount = parent.childCount
                while (index < childCount) {
                    val child: View = parent.getChildAt(index)
                    val fitsSystemWindows = androidx.core.view.ViewCompat.getFitsSystemWindows(child)
                    if (fitsSystemWindows) {
                        val layoutParams = child.getLayoutParams() as ChildLayoutParams
                        val behavior = layoutParams.behavior
                        // Stop once a behavior has consumed the insets
                        if (behavior != null) {
                            // Each behavior receives the insets left by the previous one, so the
                            // order of children decides which behavior sees them first.
                            result = J0_2(behavior.onApplyWindowInsets(parent, child, result.insets))
                            if (result.a.n()) {
                                break
                            }
                        }
                    }
                    index = index + 1
                }
            }
            // Layout is requested whenever the insets changed, even if no behavior ran.
            parent.requestLayout()
        }
        return result;
    }

    /**
     * Only valid on an instance built with the InputContentInfo constructor and a non-null
     * argument.
     */
    fun requestPermission2() {
        (target as InputContentInfo).requestPermission();
    }
    /**
     * Compares by identity, so an agent that is equal but held in another object does not match; a
     * null agent matches only when the continuation's agent is also null.
     */
    fun getMatching(agent: ManagedAgent?): ProgressContinuation? {
        val continuation: ProgressContinuation = target as ProgressContinuation;
        if (continuation.agent === agent) {
            Objects.toString(agent)
            return continuation
        }
        Objects.toString(agent)
        return null
    }

    /**
     * An empty snapshot returns the same node; otherwise a new IndexedNode is built from the
     * snapshot's I(childKey) result, keeping the old c and b.
     */
    override fun removeChild(indexedNode: IndexedNode?, childKey: Node): IndexedNode? {
        val snap = indexedNode!!.a
        return if (snap.isEmpty()) {
            indexedNode
        } else {
            IndexedNode(
                snap.I(childKey),
                indexedNode.c,
                indexedNode.b
            )
        }
    }

    /**
     * The filter serves as its own indexed filter.
     */
    override val indexedFilter: MultiHandler
        get() = this
}
