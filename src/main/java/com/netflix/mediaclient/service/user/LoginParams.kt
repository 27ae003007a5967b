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
)
