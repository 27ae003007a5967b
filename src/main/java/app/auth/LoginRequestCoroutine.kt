package app.auth

import app.exception.ApiException
import app.exception.ApiRequestException
import app.review.WrapperData
import com.bumptech.glide.e_2
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.android.app.Status

/**
 * Runs the login mutation and hands the result to the [LoginController]'s
 * handlers; API failures are reported as a login failure.
 */
internal suspend fun LoginController.requestLogin() {
    try {
        val response = client.executeMutation(loginRequest)
        if (response.hasErrors()) {
            logErrorEvent(response)
        }
        handleResponse((response.data as WrapperData?)?.wrapper)
    } catch (e: ApiException) {
        Log.error(e_2.b(""), "${e_2.b("")}${e.localizedMessage}")
        val status: Status = when (e) {
            is ApiRequestException -> NetflixStatus(StatusCode.API_REQUEST_ERROR)
            else -> NetflixStatus(StatusCode.LOGIN_REQUEST_FAILED)
        }
        reportFailure(status)
    }
}
