package app.runtime

import app.di.ComponentRegistry

/** The running app's state: [initializer] is the start-up component, once registered. */
object RuntimeState {
    @JvmStatic
    val initializer: ComponentRegistry.Component?
        get() = ComponentRegistry.component
}
