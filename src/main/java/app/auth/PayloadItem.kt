package app.auth

/** A profile entry of a sign-in answer's payload. */
typealias PayloadItem = com.netflix.mediaclient.service.user.AccountMetaData
