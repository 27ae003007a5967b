package com.netflix.mediaclient.service.user

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** kotlinx Dispatchers.IO under the shrinker's name (the headless sign-in broadcast's work). */
val Dispatchers.b: CoroutineDispatcher get() = Dispatchers.IO
