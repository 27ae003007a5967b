package widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/** Shrinker name of the check box MaterialThemeCheckBox builds on (AppCompat's tinted check box). */
open class AchievementLocalStore(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs)
