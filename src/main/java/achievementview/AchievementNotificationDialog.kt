package achievementview

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import kotlinx.coroutines.delay

/**
 * The window the unlock banner shows in over the game's activity: a dialog at the top of the screen that doesn't
 * take the focus from the game. [presenter] holds the banner's container and shows a banner for its display time.
 */
class AchievementNotificationDialog(private val context: Context) {
    private var dialog: Dialog? = null
    val presenter = Presenter(FrameLayout(context))

    /** Shows the (still empty) window over [activity]. */
    fun show(activity: Activity) {
        val shown = Dialog(activity)
        shown.setContentView(presenter.container)
        shown.window?.apply {
            setGravity(Gravity.TOP)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        shown.show()
        dialog = shown
    }

    val isShowing: Boolean get() = dialog?.isShowing == true

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    /** The banner's container; [present] makes a banner added to it the one shown. */
    class Presenter(val container: ViewGroup) {
        var presented: View? = null
            private set

        /** Shows [view] (hiding the container's other banners) for the banner's display time. */
        suspend fun present(view: View) {
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                child.visibility = if (child === view) View.VISIBLE else View.GONE
            }
            presented = view
            delay(DISPLAY_MILLIS)
        }
    }

    companion object {
        /** How long a banner stays on screen. */
        const val DISPLAY_MILLIS = 4_000L
    }
}
