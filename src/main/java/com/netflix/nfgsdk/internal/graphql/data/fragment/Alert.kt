package com.netflix.nfgsdk.internal.graphql.data.fragment

/** Fields of the object that AlertAdapter reads, by name, as the response gave them. */
data class Alert(
    val fields: Map<String, Any?>,
)
