/*
 * Builds a login request from LoginParams at construction and turns the mutation's outcome into
 * calls on LoginResultCallback. requestLogin sends loginRequest, calls logErrorEvent when the
 * response carries errors, then passes the wrapper to handleResponse. handleResponse branches on
 * the wrapper's type name. A success yields a LoginResponse with StatusConstants.ok, while failure
 * and unknown types go through reportFailure, which logs a sign-in failure event and calls back
 * with a null result. The companion's statusMapper turns server errors into statuses for both
 * handlers.
 */
package app.auth

import app.constants.Credentials
import app.constants.LoginFailure
import app.constants.LoginSuccess
import app.constants.Lookup
import app.constants.OptionalFields
import app.graphql.GraphQLRepositoryImpl
import app.response.EmptyOptional
import app.response.GraphQLResponse
import app.response.OptionalValue
import app.review.ReviewWrapper
import app.review.WrapperData
import app.review.WrapperValue
import app.status2.StatusConstants
import app.user.profile.LoginResponse
import com.bumptech.glide.e_2
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.event.discrete.game.mobile.SignedInFailedWithErrors
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.mobile.AuthType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.LoginMethodNames
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.LoginResultCallback

/**
 * Coordinates the login workflow: builds the login request from a [LoginParams]
 * and dispatches the outcome of the GraphQL call through [LoginResultCallback].
 */
class LoginController(
    val client: GraphQLRepositoryImpl,
    params: LoginParams,
    val userAgent: LoginResultCallback
) {
    /**
     * Built once when the controller is created, so later changes to params are not seen. Absent
     * optional params become EmptyOptional, while numericFingerprint is always wrapped. The chosen
     * method name is matched against each Lookup rawValue, and Lookup.fallback is used when none
     * matches.
     */
    val loginRequest: WrapperValue = params.let { p ->
        WrapperValue(
            credentials = Credentials(p.userLoginId(), p.password(), p.credentialHint()?.let { OptionalValue(it) } ?: EmptyOptional),
            fields = OptionalFields(
                eventField = p.eventField()?.let { OptionalValue(it) } ?: EmptyOptional,
                geoble = p.geoField()?.let { OptionalValue(it) } ?: EmptyOptional,
                numericFingerprint = OptionalValue(p.numericFingerprint())
            ),
            // 0 means no mechanism was set; 5 is used in that case
            authMechanism = LoginMethodNames.nameOf(p.authMechanism().takeIf { it != 0 } ?: 5).let { name ->
                Lookup.values().firstOrNull { it.rawValue == name } ?: Lookup.fallback
            }
        )
    }

    /**
     * Types are matched by comparing the wrapper's type string with the type names of LoginSuccess
     * and LoginFailure.
     */
    fun handleResponse(wrapper: ReviewWrapper?) {
        if (wrapper == null) {
            Log.error(e_2.b(""), e_2.b(""))
            reportFailure(StatusConstants.genericFailure)
            return
        }
        when (wrapper?.type) {
            LoginSuccess.type.name -> {
                // A success wrapper without rating details makes the method return with no
                // callback call.
                val body = wrapper?.rating?.details ?: return
                val outer = body.profile
                // If any profile item has a null ref value, the whole success is reported as
                // missingProfileData instead of passing partial data on.
                if (outer.items.any { it.ref.value == null }) {
                    Log.error(e_2.b(""), "${e_2.b("")}$wrapper")
                    reportFailure(StatusConstants.missingProfileData)
                    return
                }
                val login = LoginResponse(outer.name, outer.items)
                Log.debug(e_2.b(""), "${e_2.b("")}$login")
                Log.debug(e_2.b(""), "${e_2.b("")}$login")
                userAgent.onLoginResult(login, StatusConstants.ok)
            }
            LoginFailure.type.name -> {
                (wrapper?.comment)?.also { tag ->
                    val serverError = tag.error
                    // The server error and its details become a Status through the shared mapper.
                    // A failure wrapper with no comment reports nothing.
                    val mapped = statusMapper.mapToStatus(serverError, tag.details)
                    Log.error(
                        e_2.b(""),
                        "${e_2.b("")}${serverError.code}${e_2.b("")}${wrapper?.type}${e_2.b("")}${mapped.statusCode().name}"
                    )
                    reportFailure(mapped)
                }
            }
            else -> {
                // Any other type, including a null one, ends as genericFailure.
                Log.error(e_2.b(""), "${e_2.b("")}${wrapper?.type}")
                reportFailure(StatusConstants.genericFailure)
            }
        }
    }

    /**
     * Failure paths report through here so that the analytics event and the callback stay paired.
     * The callback always receives null as the login result.
     */
    fun reportFailure(status: Status) {
        Logger.logEvent(
            SignedInFailedWithErrors(
                ErrorDetails(status.statusCode().value.toString(), status.statusCode().name, null, null, null),
                AuthType.password
            )
        )
        userAgent.onLoginResult(null, status)
    }

    /**
     * Only logs: it emits an identity ErrorOccurred event and never calls the callback, leaving
     * that to handleResponse. The status is derived as in handleResponse, so a response with
     * errors but a success type is logged with StatusConstants.ok.
     */
    fun logErrorEvent(response: GraphQLResponse<*>) {
        if (response.hasErrors()) {
            val wrapper = (response.data as WrapperData?)?.wrapper
            val status: Status = when (wrapper?.type) {
                LoginSuccess.type.name -> StatusConstants.ok
                LoginFailure.type.name -> wrapper?.comment?.let { tag ->
                    statusMapper.mapToStatus(tag.error, tag.details)
                } ?: StatusConstants.genericFailure
                else -> StatusConstants.genericFailure
            }
            // The string form of the GraphQL error list goes into the event's message field.
            val statusMessage = response.errors.toString()
            Logger.logEvent(
                ErrorOccurred(
                    null,
                    ErrorType.identity,
                    ErrorDetails(status.statusCode().value.toString(), status.statusCode().name, null, statusMessage, null),
                    NetflixPlatformProvider.gamePlaySessionId
                )
            )
        }
    }

    companion object {
        /**
         * A single mapper shared by every LoginController instance.
         */
        val statusMapper = StatusMapper()
    }
}
