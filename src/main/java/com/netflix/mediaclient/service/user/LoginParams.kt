package com.netflix.mediaclient.service.user

/**
 * What a sign-in sends: the account's email (or phone) and password, the reCAPTCHA token and the
 * time it took, whether the account is remembered, the attempt number, the country calling code
 * and phone, and the login mode (2 is the headless/debug login).
 */
data class LoginParams(
    val email: String?,
    val password: String?,
    val recaptchaToken: String?,
    val recaptchaError: String?,
    val rememberMe: Boolean,
    val recaptchaResponseTime: Long,
    val countryCode: String?,
    val phoneNumber: String?,
    val mode: Int,
) {
    /** The email or phone the player signs in with. */
    fun userLoginId(): String? = email?.takeIf { it.isNotBlank() } ?: phoneNumber

    fun password(): String? = password

    /** The phone's country calling code (a hint for a phone sign-in), null for an email one. */
    fun credentialHint(): String? = if (email.isNullOrBlank()) countryCode else null

    fun eventField(): String? = recaptchaToken

    fun geoField(): String? = countryCode

    fun numericFingerprint(): Long = recaptchaResponseTime

    /** The sign-in mechanism: 1 for a phone sign-in, the login mode otherwise (0: none given). */
    fun authMechanism(): Int = if (email.isNullOrBlank() && !phoneNumber.isNullOrBlank()) 1 else mode
}
