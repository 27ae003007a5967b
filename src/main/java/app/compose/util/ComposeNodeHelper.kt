package app.compose.util

import android.content.Context
import android.util.TypedValue
import com.netflix.mediaclient.Log

/**
 * Shared helpers that the shrinker merged into one class: the hidden-string decoder, debug-log
 * builders (each finishes a [StringBuilder] message and logs it under a tag) and a theme lookup.
 */
object ComposeNodeHelper {
    /** Hidden strings are plain here: the input comes back unchanged. */
    @JvmStatic
    fun decode(value: String): String = value

    /** Appends [value] to [message] and logs it under [tag] (debug). */
    @JvmStatic
    fun concat(message: StringBuilder, value: Any?, tag: String): String = logged(message.append(value), tag)

    /** Same as [concat]: appends the last part of the message and logs it. */
    @JvmStatic
    fun appendAll(message: StringBuilder, value: Any?, tag: String): String = logged(message.append(value), tag)

    /** Same as [concat]; used where the message is only built when debug logging is on. */
    @JvmStatic
    fun appendAndLog(message: StringBuilder, value: Any?, tag: String): String = logged(message.append(value), tag)

    /** Appends [endpoint] and [suffix] to [message] and logs it under the cloud-save tag. */
    @JvmStatic
    fun report(message: StringBuilder, endpoint: String?, suffix: String): String =
        logged(message.append(endpoint).append(suffix), REPORT_TAG)

    /** The theme attribute [attr] of [context] resolved to its final value (empty [TypedValue] if the theme lacks it). */
    @JvmStatic
    fun resolveAttribute(context: Context, attr: Int): TypedValue {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value
    }

    /** The MSL user-authentication helper for the device [controller] identifies (msl's MslSessionManager). */
    @JvmStatic
    fun createAuthUtils(controller: app.drm.AppController): app.msl.zalsania.AuthenticationUtils =
        app.msl.zalsania.AuthenticationUtils(controller.getDeviceId())

    /** The entity authentication data of the device [controller] identifies (by its ESN), as an MSL context names it. */
    @JvmStatic
    fun createButtonSize(controller: app.drm.AppController): zalsania.ButtonSize = zalsania.ButtonSize(controller.getDeviceId())

    /** [element]'s context without [key]: empty if [element] is kept under it, else [element] itself. */
    @JvmStatic
    fun minusKey(element: context.ButtonVariant, key: context.FetchProgressStep): context.ProfileSource =
        if (element.key == key) context.EmptySource else element

    /** [element] if it is kept under [key], else null. */
    @JvmStatic
    fun get(element: context.ButtonVariant, key: context.FetchProgressStep): context.ButtonVariant? =
        if (element.key == key) element else null

    /** [element]'s context with [added]'s elements (an element of [added] under the same key replaces it). */
    @JvmStatic
    fun plus(element: context.ButtonVariant, added: context.ProfileSource): context.ProfileSource =
        context.Sources.plus(element, added)

    /** [operation] applied once, to [initial] and [element]. */
    @JvmStatic
    fun <R> fold(element: context.ButtonVariant, initial: R, operation: (R, context.ButtonVariant) -> R): R =
        operation(initial, element)

    private const val REPORT_TAG = "nf_cloudsave"

    private fun logged(message: StringBuilder, tag: String): String {
        val text = message.toString()
        Log.debug(tag, text)
        return text
    }
}
