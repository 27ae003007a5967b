/*
 * Shows an error notice made of a title string and a description string, both taken from
 * resources, in two layouts. The landscape layout puts the two side by side in a row, and the
 * portrait layout stacks them in a column with the description centered. Both layouts attach the
 * same two tags to the title and the description, so each text carries the same tag in either
 * orientation. Each layout has a preview that draws it on black inside a full-size cyan box.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import text.ThemedText
import typography.DescriptionTypography
import typography.TitleTypography

import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.util.withTag
import com.netflix.nfgsdk.R

// Tags attached to the title and description texts.
private val titleTag: String = BottomSheetBehaviorProperties.decode("")
private val descriptionTag: String = BottomSheetBehaviorProperties.decode("")

/**
 * The caller's modifier comes before the padding, so a background passed in, as in the preview,
 * also fills the padded area around the texts.
 */
@Composable
fun ErrorNoticeLandscape(modifier: Modifier = Modifier) {
    Row(
        modifier
            .padding(vertical = 4.dp, horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {

        // Aligning to Top overrides the row's CenterVertically for this child, so a title and
        // description of different heights both start at the row's top.
        ThemedText(
            text = stringResource(R.string.g2g_discovery_loading_error_title),
            modifier = Modifier
                .align(Alignment.Top)
                .withTag(titleTag),
            color = Token.Color.TitleForeground.value,
            style = TitleTypography.value,
        )

        // Inside the row this gives an 8dp horizontal gap between the title and the description.
        Spacer(Modifier.size(8.dp))

        ThemedText(
            text = stringResource(R.string.g2g_discovery_loading_error_description),
            modifier = Modifier
                .align(Alignment.Top)
                .withTag(descriptionTag),
            color = Token.Color.DescriptionForeground.value,
            style = DescriptionTypography.value,
        )
    }
}

@Preview
@Composable
fun ErrorNoticeLandscapePreview() {
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Cyan)
    ) {
        ErrorNoticeLandscape(
            Modifier
                .background(Color.Black)
        )
    }
}

@Composable
fun ErrorNoticePortrait(modifier: Modifier = Modifier) {
    // Vertical padding here is 32dp against 4dp in the landscape layout, and it sits outside any
    // background the caller supplies.
    Column(
        modifier
            .padding(horizontal = 16.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.Top,
    ) {

        ThemedText(
            text = stringResource(R.string.g2g_discovery_loading_error_title),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .withTag(titleTag),
            color = Token.Color.TitleForeground.value,
            style = TitleTypography.value,
        )

        Spacer(Modifier.size(4.dp))

        // The full-width row with centered arrangement centers the description block, and
        // TextAlign.Center centers each wrapped line within that block.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            ThemedText(
                text = stringResource(R.string.g2g_discovery_loading_error_description),
                modifier = Modifier
                    .withTag(descriptionTag),
                color = Token.Color.DescriptionForeground.value,
                textAlign = TextAlign.Center,
                style = DescriptionTypography.value,
            )
        }
    }
}

/**
 * The cyan box marks the space outside the notice, and the black background shows the notice's own
 * bounds, padding included.
 */
@Preview
@Composable
fun ErrorNoticePortraitPreview() {
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Cyan)
    ) {
        ErrorNoticePortrait(
            Modifier
                .background(Color.Black)
        )
    }
}
