package com.netflix.nfgsdk.internal.graphql.data

/**
 * The login-form configuration query (NgpLoginConfigurationQuery): its [Data] carries the
 * reCAPTCHA settings the sign-in form needs (site key and time-out in milliseconds).
 */
class NgpLoginConfigurationQuery {
    data class Data(val ngpLoginConfiguration: NgpLoginConfiguration?) {
        data class NgpLoginConfiguration(val recaptcha: Recaptcha?)

        data class Recaptcha(val siteKey: String?, val timeout: Int)
    }
}
