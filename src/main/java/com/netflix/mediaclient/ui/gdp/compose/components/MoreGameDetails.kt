/*
 * Renders a map of titled sections as a top-down list of rows, each placing a section title on the
 * left and its entries stacked in a column on the right. The composable holds no state and draws
 * rows in the map's iteration order, while the preview wraps it in a colored full-screen column.
 */
package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import text.ThemedText

@Composable
fun MoreGameDetails(
    sections: Map<String, List<String>>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // Map keys are unique, so each title yields exactly one row.
        sections.forEach { (title, items) ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                ThemedText(
                    text = title,
                )
                // Keeps at least 16dp between title and entries even when the row is tight.
                Spacer(modifier = Modifier.size(16.dp))
                Column(
                    verticalArrangement = Arrangement.Top
                ) {
                    // A section with an empty list still draws its title, beside an empty column.
                    items.forEach { item ->
                        ThemedText(
                            text = item,
                        )

                    }
                }

            }
        }
    }
}

@Composable
@Preview
fun MoreGameDetailsPreview() {
    // The cyan backdrop behind the black component shows how much width the component fills.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Cyan),
        verticalArrangement = Arrangement.Top
    ) {
        MoreGameDetails(
            modifier = Modifier
                .background(Color.Black),
            sections = mapOf<String, List<String>>(
                decodeString("") to
                        listOf(decodeString(""), decodeString("")),
            )
        )
    }
}
