/*
 * Renders a centered, rounded button that shows the current profile's avatar next to a localized
 * confirm-and-play label, and sends an OpenContinueToPlay(false) event when tapped. The profile
 * comes from a nullable StateStream, and its avatarUrl feeds the image. The preview renders the
 * same composable with a sample profile and a fake handler. Three file-level tags are attached to
 * the button row, the avatar and the label through withTag.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bumptech.glide.e_2
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.imageloader.AsyncImage
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.FakeDiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.util.withTag
import com.netflix.nfgsdk.R

import profiledata.ProfileData
import reactive.StateStream
import reactive.StateStreams
import samples.ProfileSampleFactory
import samples.ProfileSamples
import text.StyledText
import theme.ColorTokens
import typography.TextStyleToken

// Decoded once when the file is loaded
private val textTag = decryptString("")
/**
 * Each tag goes on exactly one node (textTag on the label, avatarTag on the image, buttonTag on
 * the clickable row), so each node can be looked up on its own.
 */
private val avatarTag = decryptString("")
private val buttonTag = decryptString("")

/**
 * Wraps the composable in a full-size cyan box and feeds it a fixed sample profile through
 * StateStreams.of, with FakeDiscoveryMenuFragmentEventHandler in place of a real handler.
 */
@Preview
@Composable
fun ConfirmAndPlayPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Cyan)
    ) {
        ConfirmProfileAndPlay(
            viewModel = StateStreams.of(ProfileData(ProfileSampleFactory.create(ProfileSamples.DEFAULT))),
            eventHandler = FakeDiscoveryMenuFragmentEventHandler,
            modifier = Modifier.background(Color.Black)
        )
    }
}

/**
 * Shows the active profile's avatar in a button with the
 * "confirm profile and play" text; tapping it continues to play.
 */
@Composable
fun ConfirmProfileAndPlay(
    viewModel: StateStream<UserProfile?>,
    eventHandler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier
) {
    // The value read here drives the avatar below, and it is null whenever the stream holds no
    // profile.
    val state = e_2.h(viewModel)
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(all = 16.dp)
    ) {
        // Modifier order matters here. Clipping before the background rounds the fill. Placing
        // clickable after both makes the whole 40dp rounded area tappable. Padding after clickable
        // keeps the inset inside the tap area. The height is 40dp minus 8dp top and bottom,
        // leaving 24dp, which matches the avatar size.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .height(40.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(
                    ColorTokens.color(
                        Token.Color.ButtonBackground
                    )
                )
                .align(
                    alignment = Alignment.Center
                )
                .clickable {
                    // Every tap sends the same event with false as its argument, and it carries no
                    // data from the profile.
                    eventHandler.handleEvent(
                        DiscoveryMenuFragmentEventHandler.Event.OpenContinueToPlay(
                            false
                        )
                    )
                }
                .padding(vertical = 8.dp, horizontal = 16.dp)
                .withTag(buttonTag),
            horizontalArrangement = Arrangement.Start
        ) {

            // A null profile gives a null image source. The empty error slot means a failed load
            // draws nothing. The null contentDescription marks the image as decorative. Size 24dp
            // with aspect ratio 1 and Crop keeps the image a filled square.
            AsyncImage(
                data = state.value?.avatarUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .align(alignment = Alignment.CenterVertically)
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(4.dp))
                    .withTag(avatarTag),
                error = { },
                contentScale = ContentScale.Crop
            )

            // The 8dp horizontal padding separates the label from the avatar. The ButtonText color
            // token pairs with the ButtonBackground token used on the row.
            StyledText(
                text = stringResource(id = R.string.g2g_discovery_confirm_profile_and_play),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .align(alignment = Alignment.CenterVertically)
                    .withTag(textTag),
                style = TextStyleToken.ButtonLabel,
                textAlign = TextAlign.Center,
                color = ColorTokens.color(
                    Token.Color.ButtonText
                ),
            )
        }
    }
}
