package com.netflix.mediaclient.ui.identity

import android.os.Bundle
import android.widget.FrameLayout
import com.netflix.mediaclient.ui.NetflixActivity

/**
 * The SDK's handle screen: hosts [IdentityFragment] (made with newInstance, as the SDK opens it);
 * the fragment finishes it with RESULT_OK once a handle is set. The SDK's set-handle flow opens it
 * (SdkUiApi.Flow.SET_HANDLE), asked by the suggested-handle manager once it prefetched suggestions
 * for a current profile that must be given a handle.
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
    }
}
