/*
 * Adapts AppInitializer's ModuleManager to a no-argument function: index 0 starts all listeners,
 * and any other index stops them.
 */
package app.startup

class ModuleCallback(
    private val owner: AppInitializer,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> owner.lifecycle.startAll()
            else -> owner.lifecycle.stopAll()
        }
    }
}
