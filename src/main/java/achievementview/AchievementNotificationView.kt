package achievementview

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The "achievement unlocked" banner: a title line (only for a single achievement) over the body text. */
class AchievementNotificationView(context: Context) : LinearLayout(context) {
    val titleView = TextView(context).apply { visibility = GONE }
    val bodyView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        addView(titleView)
        addView(bodyView)
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
        titleView.visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setBody(body: CharSequence?) {
        bodyView.text = body
    }
}
