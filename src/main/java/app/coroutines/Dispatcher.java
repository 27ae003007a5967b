package app.coroutines;

import kotlinx.coroutines.CoroutineDispatcher;

/** A coroutine dispatcher, as the copied coroutine internals name it. */
public abstract class Dispatcher extends CoroutineDispatcher {
}
