package com.netflix.mediaclient.service.user

import app.user.AccountAgent
import app.user.UserInfoAgent

class CredentialHolder(registry: UserInfoAgent) : CredentialProvider {
    val registry: AccountAgent = registry
    var flag = false
}
