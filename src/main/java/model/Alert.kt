package model

/** Response model read and written by AlertAdapter. */
data class Alert(
    val label: String,
    val simpleAlert: com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields,
)
