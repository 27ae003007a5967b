package H2

/**
 * A task's continuation seen as a callback: what is done with a finished task's result.
 * Implementers are Play-services Continuations; this names them where they are kept as callbacks.
 */
interface Callback : com.google.android.gms.tasks.Continuation<android.os.Bundle?, Any?>
