package U6

import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor
import androidx.constraintlayout.compose.VerticalAnchorable

/** Shrunk helper holder of ConstraintLayout for Compose: [s] links a vertical anchor (VerticalAnchorable.linkTo, default margins). */
object d_2 {
    @JvmStatic
    fun s(anchorable: VerticalAnchorable, anchor: VerticalAnchor) = anchorable.linkTo(anchor)
}
