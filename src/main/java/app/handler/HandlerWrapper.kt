package app.handler

import kotlinx.coroutines.CoroutineDispatcher

/** A coroutine dispatcher over an Android Handler. */
abstract class HandlerWrapper : CoroutineDispatcher()
