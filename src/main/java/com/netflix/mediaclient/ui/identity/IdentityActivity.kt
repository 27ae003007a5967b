package com.netflix.mediaclient.ui.identity

import android.os.Bundle
import android.widget.FrameLayout
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.api.SdkUiApi

/**
 * The SDK's handle screen: hosts [IdentityFragment] (made with newInstance, as the SDK opens it);
 * the fragment finishes it with RESULT_OK once a handle is set. Opened by the SdkUiApi flow
 * SET_HANDLE.
 */
class IdentityActivity : NetflixActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = CONTAINER_ID }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(CONTAINER_ID, IdentityFragment.newInstance(), IdentityFragment.TAG)
                .commitNow()
        }
    }

    companion object {
        private const val CONTAINER_ID = 0x1d3
        fun register(sdkUiApi: SdkUiApi) = sdkUiApi.register(SdkUiApi.Flow.SET_HANDLE, IdentityActivity::class.java)
    }
}
