package app.pinot.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A section header's shimmer over [children] (a row of loading cards): [shimmerCard]. */
@Composable
fun ShimmerCard(modifier: Modifier, children: @Composable ColumnScope.() -> Unit) = shimmerCard(modifier, children)

/** A whole section's shimmer block ([shimmerPlaceholder], which lays itself out from a plain Modifier). */
@Composable
fun ShimmerSection(modifier: Modifier?) = shimmerPlaceholder(modifier ?: Modifier)
