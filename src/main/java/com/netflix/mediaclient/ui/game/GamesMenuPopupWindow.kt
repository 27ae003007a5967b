/*
 * Shows a GamesMenuView in a popup for a logged-in user, and hides it with or without a collapse
 * animation. show stores the user agent first, because updateContentView reads it to decide
 * whether to build the view, reuse it or skip it. showAtLocation calls onShowPopupDialog only when
 * a content view exists. isFirstShow lives in the companion, so every popup instance shares it:
 * the first expansion shows the welcome message until reset sets the flag again.
 */
package com.netflix.mediaclient.ui.game

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.q_2
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.common.NetflixPopupWindow
import com.netflix.mediaclient.ui.menu.MenuActivity

/**
 * Games menu top of page popup window
 */
class GamesMenuPopupWindow(
    context: Context,
    val onShowPopupDialog: () -> Unit,
    val onMenuButtonClicked: () -> Unit
) :
    NetflixPopupWindow(context) {

    private var userAgent: UserAgent? = null

    /**
     * The agent must be stored before the base show, since updateContentView reads it.
     */
    fun show(userAgent: UserAgent?, activity: Activity) {
        this.userAgent = userAgent
        show(activity)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)

        // A null content view means updateContentView never found a logged-in agent, so the
        // callback is skipped.
        if (contentView != null) {
            onShowPopupDialog()
        }
    }

    /**
     * Does nothing for a null or logged-out agent. Otherwise it reuses the existing view, so a
     * repeated call only rebinds the listener and the agent. expand animates only while the window
     * is not already showing.
     */
    override fun updateContentView(context: Context) {
        userAgent
            ?.takeIf { it.isUserLoggedIn }
            ?.let { agent ->
                contentView = contentView ?: GamesMenuView(context)
                (contentView as GamesMenuView).also {
                    it.setOnClickListener { view ->
                        // Show menu activity
                        onMenuButtonClicked()
                        MenuActivity.startMenuSettingsActivity(
                            view.context,
                            null,
                            false,
                            NetflixActivitySessionKeyGenerator.generate(decodeString(""))
                        )
                    }
                    it.userAgent = agent
                    it.expand(isFirstShow, !isShowing)
                    it.post {
                        // Clear the first-show flag on the next pass of the UI loop
                        isFirstShow = false
                    }
                }
            }
    }

    /**
     * The listener is cleared first so that a tap during the collapse cannot open the menu. When
     * animating, the base hide waits for the collapse end action.
     */
    fun hide(animate: Boolean = true) {
        (contentView as? GamesMenuView)
            ?.let { menuView ->
                menuView.setOnClickListener(null)
                if (animate) {
                    menuView.collapse {
                        super.hide()
                    }
                } else {
                    super.hide()
                }
            }
            ?: super.hide()
    }

    companion object {
        /**
         * Built on the first decode and then kept in the companion.
         */
        private var decodeTable: CharArray? = null

        // Is this the first time the menu is shown, if so the welcome message will be shown
        private var isFirstShow: Boolean = true

        fun reset() {
            isFirstShow = true
        }

        // Decodes an obfuscated string literal against a lazily built key table
        @JvmStatic
        fun decodeString(encoded: String): String {
            // Fills 32767 entries once. Each entry comes from q_2.e, given the previous value
            // (starting at 3) and that value xor the index.
            var table = decodeTable
            if (table == null) {
                table = CharArray(32767)
                decodeTable = table
                var value = 3
                for (index in 0 until 32767) {
                    value = q_2.e(value, value xor index, 118, 63)
                    table[index] = value.toChar()
                }
            }
            val decoded = CharArray(encoded.length)
            val chars = encoded.toCharArray()
            for (index in encoded.indices) {
                // decoded starts with all chars at zero, so each output char equals the input char
                // xor the table entry at the same position.
                decoded[index] = (decoded[index].code + (chars[index].code xor table[index].code)).toChar()
            }
            return String(decoded)
        }
    }
}
