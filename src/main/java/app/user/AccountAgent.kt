package app.user

import com.netflix.mediaclient.service.Agent

/** The account agent: the signed-in account's settings and user service ([UserInfoAgent]). */
interface AccountAgent : Agent
