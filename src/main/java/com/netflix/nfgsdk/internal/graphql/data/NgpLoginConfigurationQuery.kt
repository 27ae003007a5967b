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

        /**
         * The answer as app.json.adapters.LoginConfigurationDataAdapter reads and writes it: the configuration
         * object (MultiFieldJsonAdapter's model) and the label objects (LabelJsonAdapter's); null when the Data was
         * read by the query's own adapter.
         */
        var configuration: a8.LoginConfiguration? = null
            private set
        var items: List<app.json.adapters.Label>? = null
            private set

        constructor(configuration: a8.LoginConfiguration?, items: List<*>?) : this(null as NgpLoginConfiguration?, null) {
            this.configuration = configuration
            this.items = items?.map { it as app.json.adapters.Label }
        }
    }
}
