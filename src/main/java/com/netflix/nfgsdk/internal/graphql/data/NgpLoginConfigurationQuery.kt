package com.netflix.nfgsdk.internal.graphql.data

/**
 * The login-form configuration query (NgpLoginConfigurationQuery): its [Data] carries the
 * reCAPTCHA settings the sign-in form needs (site key and time-out in milliseconds) and the
 * sign-in options the form offers (e.g. "email", "phone").
 */
class NgpLoginConfigurationQuery {
    data class Data(
        val ngpLoginConfiguration: NgpLoginConfiguration?,
        val loginOptions: List<String>? = null,
    ) : com.apollographql.apollo3.api.Query.Data {
        data class NgpLoginConfiguration(val recaptcha: Recaptcha?)

        data class Recaptcha(val siteKey: String?, val timeout: Int)

        /** The configuration part (null when the answer had none). */
        fun loginConfiguration(): NgpLoginConfiguration? = ngpLoginConfiguration

        /** The sign-in options (null when the answer had none). */
        fun loginOptions(): List<String>? = loginOptions

        /** The sign-in options, as the fetcher counts them. */
        fun items(): List<String>? = loginOptions
    }
}
