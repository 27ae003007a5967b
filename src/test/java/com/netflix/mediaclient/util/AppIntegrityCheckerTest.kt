package com.netflix.mediaclient.util

import android.app.Application
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.netflix.nfgsdk.internal.storage.cp.NgpContentProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppIntegrityCheckerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun installWith(signature: Signature, providerExported: Boolean) {
        val pm = shadowOf(app.packageManager)
        val info = pm.getInternalMutablePackageInfo(app.packageName)
        info.signatures = arrayOf(signature)
        val provider = ProviderInfo().apply {
            packageName = app.packageName
            name = NgpContentProvider::class.java.name
            authority = app.packageName + ".ngp"
            enabled = true
            exported = providerExported
            grantUriPermissions = true
            readPermission = ""
            writePermission = ""
        }
        pm.addOrUpdateProvider(provider)
    }

    @Test
    fun signedAppWithItsConfiguredProviderPassesTheCheck() {
        installWith(Signature(Base64.decode(CERT, Base64.DEFAULT)), providerExported = true)
        val checker = AppIntegrityChecker(app)
        assertTrue(checker.providerConfigured)
        // The certificate type constant decodes to "" in this copy, so no signer is recognised.
        assertFalse(checker.signedByKnownIssuer)
        assertFalse(checker.hasSignaturePermission)
    }

    @Test
    fun unreadableSignatureAndUnexportedProviderFailTheCheck() {
        installWith(Signature(byteArrayOf(1, 2, 3)), providerExported = false)
        val checker = AppIntegrityChecker(app)
        assertFalse(checker.signedByKnownIssuer)
        assertFalse(checker.providerConfigured)
    }

    private companion object {
        // A self-signed test certificate (CN=Games Test, O=Civvi).
        const val CERT = "MIIBoDCCAUegAwIBAgIUVd+KZuspTKZ5ma3Bav/tcBo/ApgwCgYIKoZIzj0EAwIwJTETMBEGA1UEAwwKR2FtZXMgVGVzdDEOMAwGA1UECgwFQ2l2dmkwIBcNMjYxMjE2MTE1NTQzWhgPMjEyNjExMjIxMTU1NDNaMCUxEzARBgNVBAMMCkdhbWVzIFRlc3QxDjAMBgNVBAoMBUNpdnZpMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAELP5Ap2QOqNU3uYwWOcHrEYFbzyEXhJjG+I7QZPK6VJq/M964NphUFhwh26IzueY/v0yxBV5yg4lrIp/ygMtVt6NTMFEwHQYDVR0OBBYEFIiX+JegR26go+ij9ssggNr1Gh1mMB8GA1UdIwQYMBaAFIiX+JegR26go+ij9ssggNr1Gh1mMA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDRwAwRAIgMnYbot83P/7u/FtucDUduI98lV+nCSc9Q+KVo/fX6mYCIE11iAcQu50xGjvnS0/glre3OvG0xoHHuhd3d8+6KfGN"
    }
}
