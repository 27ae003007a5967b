package app.json2

/** A player's id and, when set, the link to the profile naming them. */
data class Meta(val id: String, val link: Link?) {
    data class Link(val target: Target?)

    data class Target(val name: String?)
}
