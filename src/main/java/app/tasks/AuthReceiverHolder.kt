/*
 * Holds one untyped target plus a boolean flag, and serves several roles: forwarding app-compat
 * menu open and close events, checking text input against a direction algorithm, recycling or
 * posting a resource, registering and removing a Firebase auth broadcast receiver in a local
 * registry, and wrapping JSON object adapters. Each role casts target to the type it needs, so the
 * constructor or setter used must supply a matching object, or a ClassCastException follows. The
 * flag changes meaning by role: it is a re-entry guard for closing menus and recycling, a
 * "receiver registered" marker for the auth calls, and a switch to buffer JSON through maps. The
 * companion's instance must be set before unregisterReceiver runs.
 */
package app.tasks

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.support.v4.media.session.a_2
import androidx.appcompat.app.K_2
import app.authcredential.AssertionCredential
import app.authresult.AuthResultReceiver
import app.bits.PathNodeVisitor
import app.broadcast.LocalBroadcastRegistry
import app.broadcast.ReceiverEntry
import app.graphqlapi.JsonAdapter
import app.graphqlapi.ScalarAdapters
import app.json.JsonInput
import app.json.JsonToken
import app.json.JsonWriter2
import app.json.MapJsonInput
import app.json.MapJsonOutput
import app.menu.AppMenu
import app.menu.MenuCallback
import app.msl2.Session
import app.recycle.ResourceRef
import app.text.DirectionAlgorithm
import com.bumptech.glide.c
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.internal.firebase_auth_api.zzags
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.core.Path
import com.google.firebase.database.snapshot.Node
import java.io.Serializable
import java.util.ArrayList

open class AuthReceiverHolder(value: Any?) : PathNodeVisitor, MenuCallback, JsonAdapter {

  constructor(session: Session, value: Boolean) : this(session) {
    dispatching = value
  }

  constructor(activity: DirectionAlgorithm, value: Boolean) : this(activity) {
    this.dispatching = value
  }

  constructor(value: Boolean) : this() {
    dispatching = value
  }

  /**
   * A serializable target switches the flag on from the start, so the JSON methods buffer through
   * maps.
   */
  constructor(value: Serializable) : this() {
    target = value
    dispatching = true
  }

  constructor() : this(null)

  var target: Any? = value
  @JvmField var dispatching = false

  fun isDispatching(): Boolean {
    return dispatching
  }

  /**
   * The flag makes a nested call, made while a close is still running, return at once; it is
   * cleared again only after the delegate has been told.
   */
  override fun onCloseMenu(menu: AppMenu?, allMenusAreClosing: Boolean) {
    if (dispatching) {
      return
    }
    dispatching = true
    val parentAppCompatDelegate: K_2 = target as K_2
    val actionBarView = parentAppCompatDelegate.a.a.a
    if (actionBarView != null) {

      val actionMenuPresenter = actionBarView.t
      if (actionMenuPresenter != null) {
        actionMenuPresenter.hideOverflow()
        val overflowPopup = actionMenuPresenter.overflowPopup
        if (overflowPopup != null && overflowPopup.isShowing()) {
          overflowPopup.popup.dismiss()
        }
      }

    }
    // The delegate is told about the closed panel even when no action bar view exists.
    parentAppCompatDelegate.b.onPanelClosed(
      108,
      menu
    )
    dispatching = false
  }

  fun onTextInput(type: Int, clickedText: CharSequence?): Boolean {
    // The type must lie in 0..length; for text of length 5, type 5 passes but type 6 gives 5 - 6 <
    // 0 and throws.
    if (clickedText == null || (type < 0 || clickedText.length - type < 0)) {
      throw IllegalArgumentException()
    }
    // With no target, the answer falls back to the flag.
    val target = target as DirectionAlgorithm?
      ?: return isDispatching()

    // The algorithm's result 0 means true and 1 means false; any other result defers to the flag.
    when (target.check(type, clickedText)) {
      0 -> return true
      1 -> return false
      else -> return isDispatching()
    }
  }

  /**
   * Synchronized so the flag test and set are atomic; an inline recycle sets the flag, so any
   * nested call during it is posted to the Handler target as message 1 instead of recursing.
   */
  @Synchronized
  fun runOrPost(resource: ResourceRef, force: Boolean) {
    if (!dispatching && !force) {
      dispatching = true
      resource.recycle()
      dispatching = false
    } else {
      val target1 = target as Handler
      val message = target1.obtainMessage(1, resource)
      message.sendToTarget()
    }
  }

  /**
   * The receiver becomes the target so that unregisterReceiver can find it later.
   */
  fun registerReceiver(activity: Activity, receiver: BroadcastReceiver) {
    target = receiver
    val instance = LocalBroadcastRegistry.getInstance(activity)
    val intentFilter = IntentFilter("com.google.firebase.auth.ACTION_RECEIVE_FIREBASE_AUTH_INTENT")

    // Each entry goes into both the per-receiver list and the per-action list under one lock, so
    // the two indexes stay consistent.
    synchronized(instance.receivers) {
      val entry = ReceiverEntry(intentFilter, receiver)
      var filters: ArrayList<ReceiverEntry>? = instance.receivers[receiver] as ArrayList<ReceiverEntry>?
      if (filters == null) {
        filters = ArrayList(1)
        instance.receivers.put(receiver, filters)
      }
      filters!!.add(entry)
      val actionsIter = 0 until intentFilter.countActions()
      for (i in actionsIter) {
        val action = intentFilter.getAction(i)
        var entries = instance.actions[action] as ArrayList<ReceiverEntry>?
        if (entries == null) {
          entries = ArrayList(1)
          instance.actions.put(action, entries)
        }

        entries!!.add(entry)

      }
    }
  }

  /**
   * When buffering, a reader that is not map-backed must be at BEGIN_OBJECT; the whole object is
   * read into a map and parsing continues from that copy.
   */
  override fun fromJson(reader: JsonInput, customScalarAdapters: ScalarAdapters): Any? {
    var reader = reader
    if (dispatching) {
      if (reader !is MapJsonInput) {
        val peek = reader.peek()
        if (peek != JsonToken.BEGIN_OBJECT) {
          throw IllegalStateException(
            "Failed to buffer json reader, expected `BEGIN_OBJECT` but found `$peek` json token".toString()
          )
        }
        reader = MapJsonInput(
          a_2.q(reader) as Map<String, Any?>
        )
      }
    }
    reader.beginObject()
    val t = target
    val fromJson = (t as JsonAdapter).fromJson(reader, customScalarAdapters)
    reader.endObject()
    return fromJson
  }

  override fun onOpenMenu(menu: AppMenu?): Boolean {

    val parentAppCompatDelegate = target as K_2
    parentAppCompatDelegate.b.onMenuOpened(
      108,
      menu
    )
    return true
  }

  /**
   * Stores the old node's O(dispatching) result in the target map under the path's key and always
   * returns null; newNode is unused.
   */
  override fun visit(path: Path?, oldNode: Any?, newNode: Any?): Any? {

    val n = oldNode as Node

    val key = path!!.k()

    val view = n.O(dispatching)

    (target as MutableMap<Any?, Any?>)[key] = view

    return null
  }

  /**
   * Registers only while the flag is false; a second call returns false until unregisterReceiver
   * clears the flag.
   */
  fun registerAuthReceiver(
    activity: Activity,
    taskCompletionSource: TaskCompletionSource<*>,
    auth: FirebaseAuth,
    user: FirebaseUser
  ): Boolean {
    if (!dispatching) {
      registerReceiver(
        activity,
        AuthResultReceiver(this, activity, taskCompletionSource, auth, user)
      )
      dispatching = true
      return true
    }
    return false
  }

  /**
   * Mirrors fromJson: when buffering into a non-map writer, the adapter writes into a map writer,
   * and that root is handed to c.w with the original writer.
   */
  override fun toJson(writer: JsonWriter2, customScalarAdapters: ScalarAdapters, value: Any?) {
    val dispatching = dispatching
    val target = target as JsonAdapter
    if (dispatching && writer !is MapJsonOutput) {
      val mapWriter = MapJsonOutput()
      mapWriter.beginObject()
      target.toJson(mapWriter, customScalarAdapters, value)
      mapWriter.endObject()
      val result = mapWriter.root()!!
      c.w(writer, result)
    } else {
      writer.beginObject()
      target.toJson(writer, customScalarAdapters, value)
      writer.endObject()
    }
  }

  companion object {
    /**
     * Shared holder read by unregisterReceiver; if it is null, the !! there throws.
     */
    var instance: AuthReceiverHolder? = null

    /**
     * Clears the flag first, so registerAuthReceiver can register again afterwards.
     */
    fun unregisterReceiver(context: Context) {
      val activityCompatAdapter: AuthReceiverHolder? = instance
      activityCompatAdapter!!.dispatching = false
      if (activityCompatAdapter.target as BroadcastReceiver? != null) {
        val instance3 = LocalBroadcastRegistry.getInstance(context)
        val receiver = instance!!.target as BroadcastReceiver
        val list = instance3.receivers as Map<BroadcastReceiver, ArrayList<ReceiverEntry>>
        synchronized(list) {
          val remove = instance3.receivers.remove(receiver) as ArrayList<ReceiverEntry>?
          if (remove != null) {
            // Lists are walked from the end so that removeAt does not shift the entries still to
            // be visited; removed entries are marked dead, and action lists that become empty are
            // dropped.
            for (i in remove.size - 1 downTo 0) {
              val broadcastRecord = remove[i] as ReceiverEntry
              broadcastRecord.dead = true
              for (i2 in 0..broadcastRecord.filter.countActions() - 1) {
                val action = broadcastRecord.filter.getAction(i2)
                val arrayList = instance3.actions[action] as ArrayList<ReceiverEntry>?
                if (arrayList != null) {
                  for (i3 in arrayList.size - 1 downTo 0) {
                    val broadcastFilter = arrayList[i3]
                    if (broadcastFilter.receiver == receiver) {
                      broadcastFilter.dead = true
                      arrayList.removeAt(i3)
                    }
                  }
                  if (arrayList.size <= 0) {
                    instance3.actions.remove(action)
                  }
                }
              }
            }
          }
        }
      }
      // The target is cleared even when no receiver had been registered.
      AuthReceiverHolder.instance!!.target = null
    }

    /**
     * A missing request extra yields null from the serializer, and the !! then throws.
     */
    fun parseAssertionRequest(intent: Intent): AssertionCredential {
      Preconditions.checkNotNull(intent)
      return AssertionCredential.fromRequest(
        SafeParcelableSerializer.deserializeFromIntentExtra(
          intent,
          "com.google.firebase.auth.internal.VERIFY_ASSERTION_REQUEST",
          zzags.CREATOR
        )!!.zzc(true)
      )
    }
  }
}
