/*
 * Records, once per instance, whether the running app's signing certificate, one declared
 * permission and its content-provider entry match expected values. Construction runs
 * checkSignature and then checkPermissions, and each writes its result into public boolean fields
 * that callers read afterwards. getInstance keeps one shared instance, so the checks run when that
 * instance is first made. Every lookup failure is caught and logged, and the affected field is
 * left false instead of throwing.
 */
package com.netflix.mediaclient.util

import android.app.Application
import android.content.ComponentName
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.storage.cp.NgpContentProvider
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class AppIntegrityChecker(@JvmField val app: Application) {
    /**
     * True only when the permission looked up in checkPermissions reports protection level 2. Any
     * lookup failure leaves it false.
     */
    @JvmField
    var hasSignaturePermission = false
    /**
     * True when this package's requested-permission list contains the named permission.
     */
    @JvmField
    var requestsPermission = false
    /**
     * True only when the NgpContentProvider entry is enabled, exported and grants URI permissions,
     * and its read and write permissions both equal the expected names.
     */
    @JvmField
    var providerConfigured = false
    @JvmField
    var integrityOk = false
    /**
     * Set by checkSignature: true once any signing certificate's issuer name contains the expected
     * text.
     */
    @JvmField
    var signedByKnownIssuer = false

    /**
     * Both checks run here, so the fields already hold their results when the constructor returns.
     * Calling either method again recomputes only that method's own fields.
     */
    init {
        checkSignature()
        checkPermissions()
    }

    /**
     * Reads each signing certificate of this package as X.509 and scans its issuer name, stopping
     * at the first match. The signatures array is asserted non-null, so a null array throws. That
     * exception is caught, like any other failure, logged once after the try, and leaves
     * signedByKnownIssuer false.
     */
    fun checkSignature() {
        var matched = false
        var failure: Throwable? = null
        try {
            val pkgManager = app.packageManager
            val pkgName = app.packageName
            val packageInfo = pkgManager.getPackageInfo(pkgName, 64)
            val cf = CertificateFactory.getInstance(ProfileGateStore.decode(""))
            val signatures = packageInfo.signatures!!
            for (sig in signatures) {
                val inputStream = ByteArrayInputStream(sig.toByteArray())
                val cert = cf.generateCertificate(inputStream) as X509Certificate
                val issuer = cert.issuerDN.name
                Log.debug(ProfileGateStore.decode(""), ProfileGateStore.decode("") + issuer)
                // The issuer is lowercased before the substring test, so the issuer's own
                // capitalisation does not change the result.
                val lower = issuer.lowercase()
                if (lower.contains(ProfileGateStore.decode(""))) {
                    matched = true
                    break
                }
            }
        } catch (e: Exception) {
            failure = e
        }
        if (failure != null)
            Log.error(ProfileGateStore.decode(""), ProfileGateStore.decode(""), *arrayOf<Any?>(failure))
        signedByKnownIssuer = matched
    }

    /**
     * Runs three independent checks in sequence. desired is reset to false before each one, so one
     * check's result or failure never carries into the next.
     */
    fun checkPermissions() {
        var desired = false

        try {
            val permInfo = app.packageManager.getPermissionInfo(ProfileGateStore.decode(""), 128)
            if (permInfo.protectionLevel == 2) {
                desired = true
            }
        } catch (e: Exception) {
            Log.error(ProfileGateStore.decode(""), ProfileGateStore.decode(""), *arrayOf<Any?>(e))
        }
        hasSignaturePermission = desired
        desired = false

        try {
            // requestedPermissions is asserted non-null. If the array is null, the assertion
            // throws, the error is logged, and requestsPermission stays false.
            val packageInfo = app.packageManager.getPackageInfo(app.packageName, 4096)
            val requested = packageInfo.requestedPermissions!!
            desired = requested.contains(ProfileGateStore.decode(""))
        } catch (e: Exception) {
            Log.error(ProfileGateStore.decode(""), ProfileGateStore.decode(""), *arrayOf<Any?>(e))
        }
        requestsPermission = desired

        desired = false
        try {
            val componentName = ComponentName(app.packageName, NgpContentProvider::class.java.name)
            val provider = app.packageManager.getProviderInfo(componentName, 128)
            // All six conditions must hold. Any mismatch, or a lookup that throws because the
            // component cannot be found, leaves providerConfigured false.
            desired = (
                provider.enabled == true &&
                provider.exported == true &&
                provider.grantUriPermissions == true &&
                provider.readPermission == ProfileGateStore.decode("")
            ) && provider.writePermission == ProfileGateStore.decode("")
        } catch (e: Exception) {
            if ((guardState xor 0x2676) != 0) {
                while (guardState + 78 != 10) {
                }
                while (true) {
                    guardState = guardState % 32 * 48 % 104
                }
            }
            Log.error(ProfileGateStore.decode(""), ProfileGateStore.decode(""), *arrayOf<Any?>(e))
        }
        if (desired) {
            if ((guardState xor 0x2676) != 0) {
                while (true) {
                    val current = guardState
                    val key = current + 65
                    if (key == 34) {
                        break
                    }
                    if (key != 55) {
                        if (key != 217) {
                            continue
                        }
                        guardState = (current + current) * 22
                    }
                    guardState *= 74
                }
                while (true) {
                    guardState = guardState % 4 % 109 * 5
                }
            }
        }
        providerConfigured = desired
    }

    companion object {

        @JvmField
        var instance: AppIntegrityChecker? = null

        /** The application's checker, made (and its checks run) on first use. */
        @JvmStatic
        fun getInstance(context: android.content.Context): AppIntegrityChecker =
            instance ?: synchronized(this) {
                // The application context is cast to Application, so a context whose application
                // context is not an Application throws ClassCastException here and no instance is
                // stored.
                instance ?: AppIntegrityChecker(context.applicationContext as Application).also { instance = it }
            }

        // Guard counter; the blocks testing it only run once it no longer holds its initial value 0x2676.
        @JvmField
        var guardState = 9846

    }
}
