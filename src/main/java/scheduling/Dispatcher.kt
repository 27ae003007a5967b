package scheduling

/** The coroutine dispatcher a dispatch element is made for (kotlinx's CoroutineDispatcher, by its shrunk name). */
typealias Dispatcher = kotlinx.coroutines.CoroutineDispatcher

/** A handle to work scheduled on a dispatcher, disposed to cancel it (kotlinx's DisposableHandle). */
typealias WorkHandle = kotlinx.coroutines.DisposableHandle
