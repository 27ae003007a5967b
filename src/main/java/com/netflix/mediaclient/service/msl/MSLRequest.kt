package com.netflix.mediaclient.service.msl

import com.netflix.mediaclient.servicemgr.NetflixDataRequest

/** A request sent as an MSL message (the HTTP stack runs the MSL exchange for it instead of a plain call). */
interface MSLRequest : NetflixDataRequest
