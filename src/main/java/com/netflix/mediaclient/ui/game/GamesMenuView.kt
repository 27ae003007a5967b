/*
 * A ConstraintLayout that holds the games menu layout with a profile avatar and a welcome header,
 * and slides in from above and back out. Setting userAgent fills the avatar through Glide and
 * formats the welcome text from the current profile. Any exception in that step is logged rather
 * than thrown. The view starts GONE. expand places it collapsedTranslationY above its resting spot
 * and animates it down to 0 with an overshoot. collapse cancels any running animation, moves the
 * view up by its own height with an anticipate curve, and only then sets it GONE and calls back.
 * GamesMenuPopupWindow calls expand and collapse in that order.
 */
package com.netflix.mediaclient.ui.game

import android.content.Context
import android.content.res.Resources
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.ChildAdapter
import com.netflix.nfgsdk.R
import databinding.GamesMenuLayoutBinding
import helpers.AdapterHelpers

class GamesMenuView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Clipped to its outline in init.
    var avatar: ImageView
    private val welcomeText: TextView
    private val contentLayout: ConstraintLayout

    // Translation Y for when the menu is in a collapsed state
    private val collapsedTranslationY: Float

    // The new value, null included, is always stored. A null agent or a missing current profile
    // leaves the shown content unchanged.
    var userAgent: UserAgent? = null
        set(value) {
            field = value
            value?.let { userAgent ->
                if (userAgent.isUserLoggedIn) {
                    userAgent.currentProfileGuid
                }
                val currentProfile = userAgent.currentProfile
                if (currentProfile != null) {
                    try {
                        // When shouldSkip is true, only a debug line is logged and the avatar and
                        // text keep their old content.
                        if (ChildAdapter.shouldSkip(context)) {
                            Log.debug(GamesMenuPopupWindow.decodeString(""), GamesMenuPopupWindow.decodeString(""))
                        } else {
                            context?.let { context ->
                                Glide.with(context)
                                    .load(currentProfile.avatarUrl)
                                    .into(avatar)
                                // fullHandle wins if it is not blank. A null or "  " handle falls
                                // back to profileName.
                                val profileName = (currentProfile.fullHandle ?: "")
                                    .takeIf { it.isNotBlank() }
                                    ?: currentProfile.profileName
                                // The formatted string is parsed as legacy-mode HTML, so markup in
                                // the resource is rendered rather than shown as tags.
                                welcomeText.text = Html.fromHtml(
                                    AdapterHelpers.resourceContext(context).resources.getString(R.string.welcome_header, profileName),
                                    Html.FROM_HTML_MODE_LEGACY
                                )

                                // The description mirrors the welcome text. The layout is
                                // requested because new text can change the view's size.
                                contentLayout.contentDescription = welcomeText.text
                                requestLayout()
                            }
                        }
                    } catch (e: Exception) {
                        // A failure partway through can leave the avatar updated but the text old.
                        Log.error(GamesMenuPopupWindow.decodeString(""), GamesMenuPopupWindow.decodeString("") + e)
                    }
                }
            }
        }

    init {
        // Inflated without a parent and added as the only child at the end of init. A missing
        // header or avatar view throws at construction, naming that resource.
        val root: ConstraintLayout = LayoutInflater.from(context)
            .inflate(R.layout.games_menu_layout, null, false) as ConstraintLayout
        contentLayout = root
        welcomeText = AdapterHelpers.findChildViewById(R.id.message_header, root) as TextView?
            ?: throw NullPointerException(
                GamesMenuLayoutBinding.MISSING_VIEW_MESSAGE + root.resources.getResourceName(R.id.message_header)
            )
        avatar = AdapterHelpers.findChildViewById(R.id.profile_icon_image_view, root) as ImageView?
            ?: throw NullPointerException(
                GamesMenuLayoutBinding.MISSING_VIEW_MESSAGE + root.resources.getResourceName(R.id.profile_icon_image_view)
            )
        id = R.id.netflix_menu_view
        avatar.clipToOutline = true

        // Set elevation
        translationZ = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5F,
            Resources.getSystem().displayMetrics
        ).toInt().toFloat()
        // Stays hidden until expand.
        visibility = View.GONE
        // The value is negative so the view starts above its place. For example, 100dp at density
        // 2.0 gives -200px, and toInt truncates it to whole pixels.
        collapsedTranslationY = -TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            ANIMATE_COLLAPSE_DISTANCE_DIP,
            Resources.getSystem().displayMetrics
        ).toInt().toFloat()
        addView(contentLayout)
    }

    /**
     * Shows the menu widget.
     *
     * @param showWelcomeMessage Whether to show the welcome message
     * @param animate        Whether to animate the menu showing
     */
    fun expand(
        showWelcomeMessage: Boolean = false,
        animate: Boolean = true,
    ) {
        // Start from the collapsed state
        translationY = collapsedTranslationY
        // The view is made visible before the animation, already at the collapsed offset.
        visibility = View.VISIBLE
        avatar.visibility = View.VISIBLE
        if (showWelcomeMessage) {
            // The header stays visible for ANIMATE_COLLAPSE_TIME_MS (3000 ms) and is then set
            // GONE.
            welcomeText.visibility = View.VISIBLE
            // Hide the welcome message after a delay
            postDelayed({
                welcomeText.visibility = View.GONE
            }, ANIMATE_COLLAPSE_TIME_MS)
        } else {
            welcomeText.visibility = View.GONE
        }

        // Animate into place
        animate()
            .cancel()

        // The cancel above stops a running collapse. A cancelled ViewPropertyAnimator skips its
        // withEndAction, so that collapse's GONE and callback never run.
        animate()
            .translationY(0F)
            .setInterpolator(OvershootInterpolator(INTERPOLATOR_ANIMATION_TENSION))
            .setDuration(
                if (animate) {
                    ANIMATE_EXPAND_TIME_MS
                } else {
                    // A zero duration snaps the view straight into place.
                    0L
                }
            )
            .start()
    }

    /**
     * Collapses the menu widget.
     *
     * @param onAnimationEnd Callback when collapse animation completed
     */
    fun collapse(onAnimationEnd: () -> Unit) {
        // This stops an expand that is still in progress.
        animate()
            .cancel()
        // Moving up by the view's own height takes it fully off the top, independent of
        // collapsedTranslationY. If the view has not been laid out, height is 0 and it does not
        // move.
        animate()
            .translationY(-height.toFloat())
            .setInterpolator(AnticipateInterpolator(INTERPOLATOR_ANIMATION_TENSION))
            .setDuration(300L)
            .withEndAction {
                // Runs only when the animation finishes, not when a later expand cancels it.
                visibility = View.GONE
                onAnimationEnd()
            }
            .start()
    }

    companion object {
        const val TAG: String = ""
        /**
         * The same tension is used by the expand overshoot and the collapse anticipate.
         */
        const val INTERPOLATOR_ANIMATION_TENSION = 2.0F
        private const val ANIMATE_EXPAND_TIME_MS = 300L
        /**
         * expand uses this as the time the welcome header stays visible.
         */
        const val ANIMATE_COLLAPSE_TIME_MS = 3000L
        private const val ANIMATE_COLLAPSE_DISTANCE_DIP = 100f

        /** The end of the collapse animation: hides [view], then runs [action]. */
        @JvmStatic
        fun hideThenRun(view: GamesMenuView?, action: (() -> Unit)?) {
            // Hides at once without animation. A null view or action is skipped.
            view?.visibility = View.GONE
            action?.invoke()
        }
    }

}
