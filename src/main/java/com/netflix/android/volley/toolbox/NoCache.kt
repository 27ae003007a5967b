package com.netflix.android.volley.toolbox

/** A cache that keeps nothing: the served NoCache. */
typealias NoCache = com.android.volley.toolbox.NoCache
