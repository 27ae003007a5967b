package com.netflix.mediaclient.ui

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.nfgsdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** The SDK screens' error dialogs and store round trip (SdkBaseActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkBaseActivityTest {
    class Screen : SdkBaseActivity()

    @Test
    fun aNetworkErrorShowsTheNoNetworkDialogWithItsCode() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        screen.handleErrors(NetflixStatus(StatusCode.NETWORK_ERROR))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val shadow = org.robolectric.Shadows.shadowOf(dialog)
        assertEquals(screen.getString(R.string.error_no_network_title), shadow.title)
        assertTrue(shadow.message.toString().contains(screen.getString(R.string.error_code, StatusCode.NETWORK_ERROR.toString())))
    }

    @Test
    fun anUpdateWithNoStoreToOpenClosesTheApp() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        screen.handleErrors(NetflixStatus(StatusCode.GAME_UPDATE_REQUIRED))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun suppressedStatusesShowNoDialog() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        screen.handleErrors(app.status2.StatusConstants.DIALOG_SUPPRESSED)
        assertEquals(null, screen.serviceAgentDialog)
    }
}
