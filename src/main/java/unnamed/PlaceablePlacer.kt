package unnamed

import androidx.compose.ui.layout.Placeable

class PlaceablePlacer(private val placeable: Placeable) : (Placeable.PlacementScope) -> Unit {
    companion object {
        @kotlin.jvm.JvmField
        var paramName = OpenAchievementsLambda.decode("")
    }
    override fun invoke(p1: Placeable.PlacementScope) {
        p1.place(placeable, 0, 0)
    }
}
