package app.operations

import com.apollographql.apollo3.api.Query

/** The lookup of other players' profiles by player id ([ids]) that ProfilesFetcher runs. */
class ProfilesQuery(val ids: List<String>) : MapOperation<ProfileListData>(
    NAME, DOCUMENT, mapOf("ids" to ids), ::ProfileListData,
), Query<ProfileListData> {
    companion object {
        const val NAME = "PlayerProfiles"
        const val DOCUMENT = "query PlayerProfiles(\$ids: [String!]!) { profiles: playerProfiles(ids: \$ids) { __typename profileId handle } }"
    }
}

/** The lookup's data: one answer per player id asked for. */
class ProfileListData(fields: Map<String, Any?>) : MapData(fields) {
    val profiles: List<UserStore>?
        get() = (fields["profiles"] as List<*>?)?.mapNotNull { MapData.objOf(it) }?.map(::UserStore)
}

/**
 * One player's answer: its type name says whether the profile was found ([profileEntry], with its
 * handle), is restricted ([restrictedEntry]) or missing ([missingEntry]).
 */
class UserStore(val fields: Map<String, Any?>) {
    val typeName: String get() = fields["__typename"] as String? ?: ""
    val profileEntry: Entry? get() = Entry(fields)
    val restrictedEntry: Entry? get() = Entry(fields)
    val missingEntry: Entry? get() = Entry(fields)

    /** A player id and, when found, the profile's details. */
    class Entry(private val fields: Map<String, Any?>) {
        val profileId: String get() = fields["profileId"] as String? ?: ""
        val detail: Detail? get() = Detail(HandleInfo(fields["handle"] as String?))
    }

    class Detail(val handleInfo: HandleInfo?)

    class HandleInfo(val handle: String?)
}
