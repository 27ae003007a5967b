package com.netflix.nfgsdk.internal.graphql.data.fragment

/** Fields of the object that AlertFieldsAdapter reads, by name, as the response gave them. */
data class AlertFields(
    val fields: Map<String, Any?>,
)
