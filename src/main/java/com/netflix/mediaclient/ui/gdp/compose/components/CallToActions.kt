package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.nfgsdk.R

/** The game-detail page's calls to action: play the game ([onPrimaryAction]) and go back ([onSecondaryAction]). */
@Composable
fun CallToActions(onPrimaryAction: () -> Unit, onSecondaryAction: () -> Unit, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = onPrimaryAction, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.gdp_cta_play)) }
        OutlinedButton(onClick = onSecondaryAction, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.gdp_cta_back)) }
    }
}

/** The game-detail page's footer: the related games ([items]) and the more-details sections. */
@Composable
fun Footer(items: List<String>, sections: Map<String, List<String>>, modifier: Modifier = Modifier) {
    androidx.compose.foundation.layout.Column(modifier.fillMaxWidth().padding(12.dp)) {
        RelatedGamesRow(items)
        MoreGameDetails(sections)
    }
}
