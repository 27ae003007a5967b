/*
 * Placement block that places the captured placeable at offset 0,0 within the given placement
 * scope.
 */
package unnamed

import androidx.compose.ui.layout.Placeable

class PlaceablePlacer(private val placeable: Placeable) : (Placeable.PlacementScope) -> Unit {
    companion object {
        @kotlin.jvm.JvmField
        var paramName = OpenAchievementsLambda.decode("")
    }
    override fun invoke(p1: Placeable.PlacementScope) {
        with(p1) { placeable.place(0, 0) }
    }
}
