/*
 * Runs one GraphQL sign-in operation and turns its outcome into a SignInResult that holds either
 * login data or a failure status. fetch sends the request built at construction through the
 * repository and passes the response to parseResponse. Any exception thrown during those steps
 * goes to failureResult instead. parseResponse chooses its branch by comparing the response type
 * name with two constant records. Every failure it produces logs a SignedInFailedWithErrors event
 * with the sso auth type.
 */
package app.auth

import app.constants.ConstRecordC0
import app.constants.ConstRecordI0
import h1.ApiException3
import app.graphql.GraphQLRepositoryImpl
import app.logging.ManagedAgent
import app.model.OperationRequest
import app.model.ResponseEnvelope
import app.status2.BaseStatus
import app.status2.StatusConstants
import app.user.profile.LoginResponse
import com.bumptech.glide.e_2
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.SignedInFailedWithErrors
import com.netflix.cl.model.game.mobile.AuthType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus

class SignInClient(
        operationName: String,
        operationArgs: String?,
        val graphQlClient: GraphQLRepositoryImpl,
        val eventLogger: ManagedAgent
) {
    /**
     * Built once from the constructor arguments, so repeated fetch calls send the same operation.
     */
    val request = OperationRequest(
            operationName = operationName,
            operationArgs = operationArgs
    )

    /**
     * Returns early only on a recognised success or error shape. Any other case falls through to
     * the generic failure at the end, including a matching type whose data or error is missing.
     */
    fun parseResponse(response: ResponseEnvelope): SignInResult {
        val responseType = response.type

        val error = responseType?.error
        val type = responseType?.name

        if (type == ConstRecordI0.type.name) {
            // The payload list's name and items become the LoginResponse, which is paired with the
            // preset status StatusConstants.statusForS1.
            responseType?.data?.let {
                val data = LoginResponse(
                        it.payload.list.name,
                        it.payload.list.items as ArrayList<PayloadItem>
                )
                Log.debug(e_2.b(""), e_2.b("") + data)
                return SignInResult(
                        data = data,
                        status = StatusConstants.statusForS1
                )
            }
        } else if (type == ConstRecordC0.type.name) {
            error?.let {
                // Maps the error kind by its ordinal position, not its name, so reordering the
                // enum entries changes the result. For example, ordinal 1 gives StatusCode.G0, and
                // any ordinal above 2 falls back to StatusCode.O.
                val statusCode = when (it.kind.ordinal) {
                    0 -> StatusCode.N
                    1 -> StatusCode.G0
                    2 -> StatusCode.q0
                    else -> StatusCode.O
                }
                val status = NetflixStatus(statusCode)
                // A server message is copied onto the status and marks it retryable. Without a
                // message, the retryable flag is left untouched.
                it.info?.message?.let { message ->
                    status.message = message
                    status.retryable = true
                }
                Log.warn(e_2.b(""), e_2.b("") + it.kind.rawValue + e_2.b("") + status)
                // Reports the error kind name and the numeric status code value as the error
                // details.
                Logger.INSTANCE.logEvent(SignedInFailedWithErrors(
                        ErrorDetails(
                                it.kind.name,
                                status.statusCode.value.toString(),
                                null,
                                null,
                                null
                        ),
                        AuthType.sso
                ))
                return SignInResult(
                        data = null,
                        status = status
                )
            }
        } else {
            Log.warn(e_2.b(""), e_2.b("") + type)
        }

        // Reached only when no branch returned, so this fallback failure carries no exception.
        return failureResult(exception = null)
    }

    /**
     * An ApiException3 maps to StatusCode.d, while any other exception, or null, maps to the
     * preset statusForP3. The logged details prefer the exception message, fall back to the status
     * code name, and include the stack trace only when an exception exists.
     */
    fun failureResult(exception: Exception?): SignInResult {
        Log.error(e_2.b(""), exception?.localizedMessage ?: "", exception)
        val status: BaseStatus = if (exception is ApiException3) {
            NetflixStatus(StatusCode.d)
        } else {
            StatusConstants.statusForP3
        }
        Logger.INSTANCE.logEvent(SignedInFailedWithErrors(
                ErrorDetails(
                        exception?.message ?: status.statusCode.name,
                        status.statusCode.value.toString(),
                        null,
                        exception?.stackTraceToString(),
                        null
                ),
                AuthType.sso
        ))
        return SignInResult(
                data = null,
                status = status
        )
    }

    /**
     * Passes forceRefresh = true on every call. Any Exception from execute, result.data() or
     * parsing becomes a failure result rather than being rethrown.
     */
    suspend fun fetch(): SignInResult = try {
        val result = graphQlClient.execute(
                request,
                forceRefresh = true
        )
        parseResponse(response = result.data())
    } catch (exception: Exception) {
        failureResult(exception)
    }
}
