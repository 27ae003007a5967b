package com.netflix.mediaclient.service.msg

/** Told whether the push-token registration mutation succeeded. */
interface RegisterTokenListener : StatusCallback

/** How [PushDeregistrar] reports the revoke mutation's outcome. */
interface RevokeStatusCallback : StatusCallback

/** Told whether the push-token revoke mutation succeeded. */
interface RevokeTokenListener : RevokeStatusCallback
