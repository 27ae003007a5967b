/*
 * Maps an element model tree to shimmer loading placeholders by recursing through renderElement. A
 * page renders only its last section, and a primary section repeats its last item six times in a
 * horizontally scrolling row. Other listed section types get a generic section shimmer, and entity
 * items get a placeholder or poster sized by the caller's modifier. A null element, or any type
 * without a matching branch, emits nothing.
 */
package app.pinot.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.pinot.element.ElementModel
import app.pinot.page.PageElement
import app.placeholders.ShimmerPlaceholder
import app.placeholders.ShimmerPoster
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementPageData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData

class ElementRendererImpl : ElementRenderer {
    
    @Composable
    override fun renderElement(element: ElementModel?, modifier: Modifier) {
        // Branches are tested in order, so a model that matched more than one outer type would
        // take the first branch that fits; null reaches the final else and composes nothing.
        when (element) {
            // Page Elements
            is PageElement -> {
                // Only PageData is handled; any other PageElement falls through this
                // non-exhaustive when without output.
                when (element) {
                    is ServerElementPageData.PageData -> {
                        // Render the last section; a missing one renders nothing
                        renderElement(element.sections().lastOrNull(), modifier)
                    }
                }
            }
            
            // Section Elements
            is ServerElementSectionData -> {
                // Section types not named below hit the inner else and render nothing.
                when (element) {
                    is ServerElementSectionData.PrimarySectionData -> {
                        // For primary sections, repeat the last item across a scrolling row
                        element.items.lastOrNull()?.let { item ->
                            ShimmerCard(modifier = Modifier.padding(start = 12.dp)) {
                                // rememberScrollState keeps the scroll offset across
                                // recompositions of this row.
                                Row(
                                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The row opens with a 12dp lead spacer, then puts 8dp gaps
                                    // between copies, so spacing adds 12 + 5 × 8 = 52dp beside the
                                    // six items.
                                    Spacer(modifier = Modifier.size(12.dp))
                                    
                                    // Each copy gets the caller's modifier, not the card's padding
                                    // modifier; an entity item lands in the entity branch below.
                                    renderElement(item, modifier)
                                    
                                    Spacer(modifier = Modifier.size(8.dp))
                                    
                                    renderElement(item, modifier)
                                    
                                    Spacer(modifier = Modifier.size(8.dp))
                                    
                                    renderElement(item, modifier)
                                    
                                    Spacer(modifier = Modifier.size(8.dp))
                                    
                                    renderElement(item, modifier)
                                    
                                    Spacer(modifier = Modifier.size(8.dp))
                                    
                                    renderElement(item, modifier)
                                    
                                    Spacer(modifier = Modifier.size(8.dp))
                                    
                                    // Six copies of the same item fill the row regardless of how
                                    // many items the section holds.
                                    renderElement(item, modifier)
                                }
                            }
                        }
                    }
                    
                    is ServerElementSectionData.SecondarySectionData,
                    is ServerElementSectionData.TertiarySectionData,
                    is ServerElementSectionData.PlainSectionData,
                    is ServerElementSectionData.SingleItemSectionData -> {
                        // Generic section shimmer for these section types
                        ShimmerSection(null)
                    }
                    
                    else -> {}
                }
            }
            
            // Entity/Item Elements
            is ServerElementEntityData -> {
                // Entity types without a case here fall to else and render nothing.
                when (element) {
                    is ServerElementEntityData.PrimaryElementData -> {
                        // Primary items use the general placeholder, sized by whatever modifier
                        // the caller passed through.
                        ShimmerPlaceholder(modifier = modifier)
                    }
                    
                    is ServerElementEntityData.SecondaryElementData -> {
                        // Secondary and tertiary items share the same poster shimmer.
                        ShimmerPoster(modifier = modifier)
                    }
                    
                    is ServerElementEntityData.TertiaryElementData -> {
                        ShimmerPoster(modifier = modifier)
                    }
                    
                    else -> {}
                }
            }
            
            else -> {}
        }
    }
}
