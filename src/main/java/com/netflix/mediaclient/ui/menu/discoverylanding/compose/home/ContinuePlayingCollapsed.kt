/*
 * Draws a full-size tappable area with a rounded pill at the vertical center of its end edge,
 * holding a localized title and an icon. A tap anywhere in the area sends
 * OpenContinueToPlay(false) to the given handler. The icon resource is looked up once from the
 * current context and shown through a platform ImageView. The preview places the component, on a
 * black background with a fake handler, inside a cyan full-size box.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.FakeDiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.util.IconResUtil
import com.netflix.mediaclient.util.ModifierUtil
import com.netflix.nfgsdk.R
import text.StyledText
import theme.ColorTokens
import typography.NfTypeface

// Test tags for the pill row, its title and its icon.
private val rowTestTag = decodeString("")
private val titleTestTag = decodeString("")
private val iconTestTag = decodeString("")

@JvmField
var previewGuard = 9717

@Preview
@Composable
fun ContinuePlayingCollapsedPreview() {
    // Guard counter; the loop below only runs once it is 9716 or lower.
    if (previewGuard <= 9716) {
        while (true) {
            val current = previewGuard
            val next = current + 13
            if (next != 12) {
                if (next != 73) {
                    continue
                }
            } else {
                previewGuard = current % 116 + current
            }
            previewGuard = previewGuard * 20 xor 0xc4c
            break
        }
    }
    // The cyan parent shows where the component's black fillMaxSize area ends, and that the pill
    // sits at the end edge.
    Box(Modifier.fillMaxSize().background(color = Color.Cyan)) {
        ContinuePlayingCollapsed(
            titleResId = R.string.g2g_discovery_play,
            handler = FakeDiscoveryMenuFragmentEventHandler,
            modifier = Modifier.background(color = Color.Black),
        )
    }
}
@Composable
fun ContinuePlayingCollapsed(
    @StringRes titleResId: Int,
    handler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // With no keys, remember resolves the icon on first composition and keeps that result through
    // later recompositions, even if the context changes.
    val icon = remember { IconResUtil.resolveIconRes(context) }

    // The clickable is on the outer full-size box, not on the pill, so taps outside the pill still
    // fire the event, always with the argument false.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clickable { handler.handleEvent(DiscoveryMenuFragmentEventHandler.Event.OpenContinueToPlay(false)) },
    ) {
        // wrapContentWidth lets the pill shrink to its content, and CenterEnd then places it at
        // the end. Clip comes before background so the fill follows the 8dp corners. Padding comes
        // after background, so it is inside the colored area.
        Row(
            horizontalArrangement = Arrangement.Start,
            modifier = ModifierUtil.testTag(
                Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterEnd)
                    .clip(shape = RoundedCornerShape(8.dp))
                    .background(color = ColorTokens.colorOf(Token.Color.PillBackground))
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                rowTestTag,
            )
        ) {
            // The title may wrap to two lines; any text beyond that is cut off.
            StyledText(
                text = stringResource(titleResId),
                color = ColorTokens.colorOf(Token.Color.PillText),
                style = NfTypeface.LABEL,
                maxLines = 2,
                modifier = ModifierUtil.testTag(
                    Modifier
                        .padding(horizontal = 8.dp)
                        .align(Alignment.CenterVertically),
                    titleTestTag,
                ),
            )
            // Modifier order sets the icon's size: size(28dp) then 8dp start padding leaves 20dp
            // of width and 28dp of height, and aspectRatio(1f) fits a square into that, giving a
            // 20dp by 20dp image.
            AndroidView(factory = { viewContext ->
                ImageView(viewContext).apply {
                    // The factory sets the image when the view is created. The update block sets
                    // it again on each recomposition with the same remembered resource.
                    setImageResource(icon)
                }
            }, update = { imageView ->
                imageView.setImageResource(icon)
            }, modifier = ModifierUtil.testTag(
                Modifier
                    .size(28.dp)
                    .padding(start = 8.dp)
                    .aspectRatio(1f)
                    .align(Alignment.CenterVertically),
                iconTestTag,
            ))
        }
    }
}
