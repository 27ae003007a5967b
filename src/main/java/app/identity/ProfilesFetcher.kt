/*
 * Looks up a list of profile IDs in one GraphQL request and returns either a map from each
 * returned profile ID to a ProfileResult or a single error. fetchProfiles runs the request and
 * passes the profile list to mapProfiles. When an ApiException is thrown, it builds the error from
 * the exception and, if a response arrived, from the first GraphQL error. Each profile entry is
 * classified by its type name into either a success holding a Profile or an error code.
 */
package app.identity

import app.constants.ProfileFoundType
import app.constants.ProfileMissingType
import app.constants.ProfileRestrictedType
import app.errors.ApiException
import app.graphql.GraphQLResponse
import app.operations.ProfileListData
import app.operations.ProfilesQuery
import app.operations.UserStore
import com.netflix.games.NetflixResult
import com.netflix.games.player.profiles.Profile
import com.netflix.games.player.profiles.ProfileResult
import com.netflix.games.player.profiles.ProfileResultUtils
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent

/**
 * Fetches user profiles via the ProfilesQuery GraphQL operation
 * and maps the results into a NetflixResult containing a map
 * of profile IDs to their resolved ProfileResult.
 */
internal class ProfilesFetcher(
    private val userAgent: UserAgent,
    lrButton: ArrayList<String>,
) {

    /**
     * distinct() drops repeated IDs, so ["a", "a", "b"] is requested as ["a", "b"].
     */
    private val request = ProfilesQuery(lrButton.distinct())

    @Suppress("TooGenericExceptionCaught")
    suspend fun fetchProfiles(): NetflixResult<Map<String, ProfileResult>> {
        // Control reaches the code below only through the catch block, so this is always assigned
        // before it is read.
        lateinit var failed: ApiException
        var response: GraphQLResponse<ProfileListData>? = null

        try {
            response = userAgent.graphQLRepository.executeForDeserializedType(request)
            val profiles: List<UserStore>? = response.requireData().profiles
            return mapProfiles(profiles)
        } catch (error: ApiException) {
            failed = error
        }

        // -7 is the default for every ApiException, not only for network ones.
        var errorCode: Int = -7
        var errorReason: String? = failed.localizedMessage

        // A response is set only once the request has returned. In that case the first GraphQL
        // error's message replaces the exception message, and a matching extension changes the
        // code to -2001.
        if (response != null) {
            val lrText = response.errors
            if (lrText != null && lrText.isNotEmpty()) {
                if (lrText[0].extensions?.get(com.bumptech.glide.c.f("")) == com.bumptech.glide.c.f("")) {
                    errorCode = -2001
                }
                errorReason = lrText[0].message
            }
        }

        return NetflixResult.withError(
            errorCode = errorCode,
            errorReason = errorReason,
        )
    }

    companion object {
        private fun mapProfiles(profiles: List<UserStore>?): NetflixResult<Map<String, ProfileResult>> {
            // A null list is error -1, while an empty list gives an empty map.
            if (profiles == null) {
                return NetflixResult.withError(
                    errorCode = -1,
                    errorReason = com.bumptech.glide.c.f("")
                )
            }

            val result = mutableMapOf<String, ProfileResult>()
            profiles.forEach { profile ->
                when (profile.typeName) {
                    ProfileFoundType.type.name -> {
                        val record = profile.profileEntry!!
                        val detail = record.detail
                        val handle = detail?.handleInfo?.handle
                        val key: String = record.profileId
                        // A found profile without a handle is reported like a missing one, with
                        // -2003.
                        val value: ProfileResult = handle?.let {
                            val player = Profile(key, it)
                            ProfileResultUtils.profileResultSuccess(profile = player)
                        } ?: ProfileResultUtils.profileResultError(errorCode = -2003)
                        // If an ID appears twice in the reply, the later entry overwrites the
                        // earlier one.
                        result[key] = value
                    }
                    ProfileRestrictedType.type.name -> {
                        val record = profile.restrictedEntry!!
                        val key: String = record.profileId
                        val value: ProfileResult =
                            ProfileResultUtils.profileResultError(errorCode = -2002)
                        result[key] = value
                    }
                    ProfileMissingType.type.name -> {
                        val record = profile.missingEntry!!
                        val key: String = record.profileId
                        val value: ProfileResult =
                            ProfileResultUtils.profileResultError(errorCode = -2003)
                        result[key] = value
                    }
                    else -> {
                        // Entries with an unrecognised type name are left out of the map, so the
                        // caller finds no key for those IDs.
                        Log.c(
                            com.bumptech.glide.c.f(""),
                            "${com.bumptech.glide.c.f("")}${profile.typeName}${com.bumptech.glide.c.f("")}"
                        )
                    }
                }
            }
            return NetflixResult.withData(result)
        }
    }
}
