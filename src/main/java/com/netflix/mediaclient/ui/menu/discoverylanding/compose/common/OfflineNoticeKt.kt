/*
 * Draws a notice that the device is offline: an offline icon, a title string and a secondary
 * subtitle string, in a landscape and a portrait layout. Landscape puts all three in one row;
 * portrait puts the icon and title in one centred row with the subtitle centred underneath. Both
 * layouts use the same colour tokens, string resources and test tags, so UI tests can find the
 * same elements in either orientation. Each layout has a preview that places it on a black
 * background inside a cyan full-screen box.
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
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.util.ModifierUtil
import com.netflix.nfgsdk.R
import app.icons.IconAlignment
import icons.ThemedIcon
import text.ThemedText
import typography.SubtitleTypography
import typography.TitleTypography

@JvmField
var guardSeed = 5090

/**
 * Shows the offline notice as a single row: an icon, the "you're offline" title and the
 * will-sync subtitle.
 */
@Composable
internal fun OfflineNoticeLandscape(modifier: Modifier = Modifier) {
    // Padding comes before fillMaxWidth, so the row fills the width left inside 16dp side padding.
    // A background in the caller's modifier, as in the preview, also covers the padded area.
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title reuses the icon's primary colour, and only the subtitle uses the secondary
        // colour.
        val iconColor = Token.Color.TextPrimary
        val subtitleColor = Token.Color.TextSecondary
        // The empty content description gives the icon no spoken label. Its align(Top), like that
        // of both texts, overrides the row's CenterVertically, so every visible child sits on the
        // row's top edge.
        ThemedIcon(
            icon = HawkinsIcon.Offline,
            contentDescription = "",
            modifier = ModifierUtil.withTestTag(Modifier.align(Alignment.Top), iconTestTag),
            alignment = IconAlignment,
            color = iconColor,
        )

        // In a row this spacer adds a 4dp horizontal gap between the icon and the title.
        Spacer(modifier = Modifier.size(4.dp))

        // Offline notice title text
        ThemedText(
            modifier = ModifierUtil.withTestTag(Modifier.align(Alignment.Top), titleTestTag),
            color = iconColor,
            text = stringResource(id = R.string.g2g_discovery_youre_offline),
            typography = TitleTypography,
        )

        // The wider 8dp gap separates the title from the subtitle, which share one line in this
        // layout.
        Spacer(modifier = Modifier.size(8.dp))

        // Subtitle text
        ThemedText(
            modifier = ModifierUtil.withTestTag(Modifier.align(Alignment.Top), subtitleTestTag),
            color = subtitleColor,
            text = stringResource(id = R.string.g2g_discovery_will_sync),
            typography = SubtitleTypography,
        )
    }
}

/**
 * The black notice on a cyan screen shows how far the notice's own bounds, padding included,
 * reach.
 */
@Preview
@Composable
fun OfflineNoticeLandscapePreview() {
    Box(modifier = Modifier.fillMaxSize().background(Color.Cyan)) {
        OfflineNoticeLandscape(Modifier.background(Color.Black))
    }
}

/**
 * Shows the offline notice as a column: an icon and the "you're offline" title in one row,
 * and the centred will-sync subtitle in a row below it.
 */
@Composable
internal fun OfflineNoticePortrait(modifier: Modifier = Modifier) {
    // Spins without end once guardSeed no longer holds its initial value.
    if ((guardSeed xor 0x13e2) != 0) {
        while (true) {
            val current = guardSeed
            guardSeed = when (current + 26) {
                76 -> (current + current) % 16 % 43
                162 -> current shr 116
                else -> continue
            }
        }
    }
    // The larger 32dp vertical padding gives the stacked layout more room above and below than the
    // 4dp used in landscape.
    Column(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        val iconColor = Token.Color.TextPrimary
        val subtitleColor = Token.Color.TextSecondary

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without an align modifier, the icon follows the row's CenterVertically and is
            // centred against the title's height.
            ThemedIcon(
                icon = HawkinsIcon.Offline,
                contentDescription = "",
                modifier = ModifierUtil.withTestTag(Modifier, iconTestTag),
                alignment = IconAlignment,
                color = iconColor,
            )

            Spacer(modifier = Modifier.size(4.dp))

            // Offline notice title text
            ThemedText(
                modifier = ModifierUtil.withTestTag(Modifier, titleTestTag),
                color = iconColor,
                text = stringResource(id = R.string.g2g_discovery_youre_offline),
                typography = TitleTypography,
            )
        }

        // Inside the column this spacer adds a 4dp vertical gap between the two rows.
        Spacer(modifier = Modifier.size(4.dp))

        // The row centres the subtitle as a block, and TextAlign.Center also centres each line
        // when the text wraps.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Subtitle text
            ThemedText(
                modifier = ModifierUtil.withTestTag(Modifier, subtitleTestTag),
                color = subtitleColor,
                text = stringResource(id = R.string.g2g_discovery_will_sync),
                typography = SubtitleTypography,
                alignment = TextAlign.Center,
            )
        }
    }
}

@Preview
@Composable
fun OfflineNoticePortraitPreview() {
    Box(modifier = Modifier.fillMaxSize().background(Color.Cyan)) {
        OfflineNoticePortrait(Modifier.background(Color.Black))
    }
}

/**
 * The three tags are shared by both layouts, so a test that looks up a tag finds the same element
 * whichever orientation is shown.
 */
internal val titleTestTag = BottomSheetBehaviorProperties.iij("")
internal val subtitleTestTag = BottomSheetBehaviorProperties.iij("")
internal val iconTestTag = BottomSheetBehaviorProperties.iij("")
