package app.prefetch

import androidx.compose.ui.Modifier
import app.serverelement.ui.EntityActionHandler

/** This modifier with the card's prefetch (see [prefetch]): once [key]'s card is in view, [onAction] runs for it once. */
fun Modifier.PrefetchModifier(key: String, runtime: PrefetchHost, onAction: EntityActionHandler): Modifier =
    prefetch(key, runtime, onAction)
