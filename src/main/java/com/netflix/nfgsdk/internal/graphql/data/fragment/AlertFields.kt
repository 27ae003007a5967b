package com.netflix.nfgsdk.internal.graphql.data.fragment

import json.PairData

/** Fields of the object that AlertFieldsAdapter reads, by name, as the response gave them. */
data class AlertFields(
    val fields: Map<String, Any?>,
) {
    /** Fields of the object that AlertAdapter reads, by name, as the response gave them. */
    data class Alert(
        val fields: Map<String, Any?>,
    )

    /** What AlertHolderAdapter reads: the alert, when the response has one. */
    data class AlertHolder(val alert: Alert?)

    /** What FirstLabeledPairAdapter reads: a label and its pair. */
    data class FirstLabeledPair(val label: String, val pairs: PairData)

    /** What SecondLabeledPairAdapter reads: a label and its pair. */
    data class SecondLabeledPair(val label: String, val pairs: PairData)

    /** What ThirdLabeledPairAdapter reads: a label and its pair. */
    data class ThirdLabeledPair(val label: String, val pairs: PairData)
}
