package com.netflix.mediaclient.ui.identity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import backend.BackendServer
import backend.ProfileOperations
import backend.SigninOperations
import com.bradeno.civvi.GameStart
import com.bradeno.civvi.R
import com.google.android.material.textfield.TextInputEditText
import com.netflix.mediaclient.ui.widget.tooltip.TOOLTIP_TAG
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * From the program's start: a sign-in whose current profile
 * must be given a handle opens the handle screen (IdentityActivity with IdentityFragment, the SDK's
 * set-handle flow) once the suggested handles are prefetched; a profile with a handle opens nothing.
 * The screen checks what is typed against the profile's handle rules and the backend stand-in
 * (backend.ProfileOperations), sets an available handle (the game's GetPlayerHandle then gives it)
 * and finishes with RESULT_OK; a profile without a handle gets a suggested one with the tooltip on
 * the suggest button.
 */
@RunWith(RobolectricTestRunner::class)
class IdentityScreenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = BackendServer.shared()

    @Suppress("UNCHECKED_CAST")
    private fun profileOf(login: String): MutableMap<String, Any?> =
        ((backend.store.get(SigninOperations.ACCOUNTS, login) as Map<String, Any?>)["profiles"] as List<MutableMap<String, Any?>>)[0]

    /** Seeds [login]'s account with its profile's handle required (and [handle]); signs it in. */
    @Suppress("UNCHECKED_CAST")
    private fun signInRequiringAHandle(login: String, handle: String? = null) {
        SigninOperations.addAccount(backend, login, "pw", "guid-$login", "player-$login", login)
        profileOf(login)["handle"] = handle
        (profileOf(login)["handleConfiguration"] as MutableMap<String, Any?>)["required"] = true
        GameStart.signIn(backend, login, "pw")
    }

    /** Signs [login] in as [signInRequiringAHandle]; the handle screen that opens, once it shows its first suggestion. */
    private fun openHandleScreen(login: String): ActivityController<IdentityActivity> {
        signInRequiringAHandle(login)
        val app = shadowOf(GameStart.application())
        GameStart.until { app.peekNextStartedActivity() != null }
        val started = app.nextStartedActivity
        assertEquals(IdentityActivity::class.java.name, started?.component?.className)
        val screen = Robolectric.buildActivity(IdentityActivity::class.java, started).setup()
        GameStart.until { field(screen).text.toString().isNotEmpty() }
        return screen
    }

    private fun field(screen: ActivityController<IdentityActivity>) =
        screen.get().findViewById<TextInputEditText>(R.id.handle_input_field)!!

    private fun helper(screen: ActivityController<IdentityActivity>) =
        screen.get().findViewById<TextView>(R.id.handle_helper_text)!!.text.toString()

    private fun type(screen: ActivityController<IdentityActivity>, text: String) {
        field(screen).setText(text)
        GameStart.idle()
    }

    @Test
    fun theHandleScreenChecksWhatIsTypedAndSetsAnAvailableHandle() {
        SigninOperations.addAccount(backend, "holder@example.com", "pw", "guid-holder", "player-holder", "Holder")
        profileOf("holder@example.com")["handle"] = "Taken_1"
        val screen = openHandleScreen("hana@example.com")
        val create = screen.get().findViewById<View>(R.id.handle_creation_button)!!

        type(screen, "ab")
        assertEquals(screen.get().getString(R.string.handle_error_dialog_message_short, 3), helper(screen))
        assertFalse(create.isEnabled)
        type(screen, "bad name!")
        assertEquals(screen.get().getString(R.string.handle_error_invalid_character), helper(screen))

        type(screen, "taken_1")
        GameStart.until { helper(screen).isNotEmpty() }
        assertEquals(screen.get().getString(R.string.handle_error_not_available), helper(screen))
        assertFalse(create.isEnabled)

        type(screen, "Hana_1")
        GameStart.until { helper(screen).isNotEmpty() }
        assertEquals(screen.get().getString(R.string.handle_available_text), helper(screen))
        create.performClick()
        GameStart.until { screen.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        assertEquals("Hana_1", profileOf("hana@example.com")["handle"])
        assertEquals("Hana_1", GameStart.userAgent().getCurrentProfile()!!.fullHandle)
        assertEquals("Hana_1", GameStart.game().get().GetPlayerHandle())
    }

    @Test
    fun aProfileWithAHandleOpensNothing() {
        signInRequiringAHandle("ada@example.com", "Ada_1")
        val app = shadowOf(GameStart.application())
        GameStart.until { app.peekNextStartedActivity() != null }
        assertEquals(null, app.peekNextStartedActivity())
    }

    @Test
    fun aTakenHandleIsRefusedWithTheBackendsAlert() {
        SigninOperations.addAccount(backend, "owner@example.com", "pw", "guid-owner", "player-owner", "Owner")
        val screen = openHandleScreen("rafa@example.com")
        type(screen, "Rafa_9")
        GameStart.until { helper(screen).isNotEmpty() }
        profileOf("owner@example.com")["handle"] = "Rafa_9"
        screen.get().findViewById<View>(R.id.handle_creation_button)!!.performClick()
        GameStart.until { ShadowDialog.getLatestDialog() != null }
        assertFalse(screen.get().isFinishing)
        assertEquals(null, profileOf("rafa@example.com")["handle"])
        assertTrue(backend.operationsReceived().contains("SetPlayerHandle"))
    }

    @Test
    fun aProfileWithoutAHandleGetsASuggestionWithTheTooltipAndCanTakeIt() {
        backend.store.put(ProfileOperations.SUGGESTED_HANDLES, "guid-kai@example.com", listOf("KaiTheBold", "Kai2"))
        val screen = openHandleScreen("kai@example.com")
        assertEquals("KaiTheBold", field(screen).text.toString())
        GameStart.until { screen.get().window.decorView.findViewWithTag<View>(TOOLTIP_TAG) != null }
        // the tooltip's bubble stands above the suggest button, centred on it
        GameStart.idle()
        val anchor = screen.get().findViewById<View>(R.id.suggest_handle_button)!!
        val anchorAt = IntArray(2).also { anchor.getLocationInWindow(it) }
        val bubble = compose.onNodeWithTag(TOOLTIP_TAG, useUnmergedTree = true).fetchSemanticsNode().layoutInfo.coordinates
        val bubbleAt = bubble.positionInWindow()
        assertEquals(anchorAt[0] + anchor.width / 2f, bubbleAt.x + bubble.size.width / 2f, 1f)
        assertTrue(bubbleAt.y + bubble.size.height <= anchorAt[1])
        assertTrue(backend.operationsReceived().contains("SuggestedHandle"))

        GameStart.until { helper(screen).isNotEmpty() }
        screen.get().findViewById<View>(R.id.handle_creation_button)!!.performClick()
        GameStart.until { screen.get().isFinishing }
        assertEquals("KaiTheBold", profileOf("kai@example.com")["handle"])
    }
}
