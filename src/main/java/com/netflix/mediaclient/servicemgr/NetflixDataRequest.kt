package com.netflix.mediaclient.servicemgr

/** A request the GraphQL agent can send: an MSL request or a plain HTTPS one. */
interface NetflixDataRequest
