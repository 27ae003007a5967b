package com.netflix.nfgsdk.internal.graphql.data.fragment

import json.PairData

/** Fields of the object that AlertFieldsAdapter reads, by name, as the response gave them. */
data class AlertFields(
    val fields: Map<String, Any?>,
) {
    /** The alert's code (e.g. "-200"), its title, message and action (label), as the handle screen shows them. */
    val code: String? get() = fields["code"]?.toString()
    val title: Node? get() = Node.of(fields["title"])
    val message: Node? get() = Node.of(fields["message"])
    val action: Node? get() = Node.of(fields["action"])

    /** A part of the alert: a text with its value, or an action with its label. */
    class Node(val fields: Map<String, Any?>) {
        val text: Node? get() = of(fields["text"])
        val label: Node? get() = of(fields["label"])
        val value: String? get() = fields["value"] as String?

        companion object {
            @Suppress("UNCHECKED_CAST")
            fun of(value: Any?): Node? = (value as? Map<String, Any?>)?.let(::Node)
        }
    }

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
