/*
 * Renders a clickable white card showing the active profile's avatar, its name and, when present,
 * its handle. It also reports two events to the discovery menu event handler: an impression and a
 * tap. The composable reads the profile from the view model and builds one accessibility
 * description for the whole card. It then lays out the image and a text column side by side in a
 * row. A preview wires the card to a view model built from default configuration and to a fake
 * event handler.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.e_2
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Token.Color as TokenColor
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.FakeDiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.util.ModifierUtil
import com.netflix.imageloader.AsyncImage
import com.netflix.nfgsdk.R
import app.config.ConfigLoader
import config.ManagedAgent
import app.icons.HawkinsIcons
import app.icons.IconAlignment
import app.text.TextComponents
import textstyle.ProfileHandleStyle
import textstyle.ProfileNameStyle
import theme.ColorTokens
import profilestate.ProfileViewModel
import profilestate.ProfileViewModelFactory
import userprofile.UserProfileSource

/**
 * The view model supplies the profile and the event handler receives the events. The caller's
 * modifier is extended, so its own settings come first in the chain, ahead of the semantics and
 * click added here.
 */
@Composable
fun ConfirmProfile(
    profileViewModel: ProfileViewModel,
    eventHandler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier
) {
    // This value is read through a property delegate and is treated as nullable at every use
    // below.
    val activeProfile by e_2.h(profileViewModel)
    val context = LocalContext.current

    // Computed once for the lifetime of this composition
    val profileSelectAccessibilityText = remember {
        // The formatter is chosen in three cases. With no profile, the plain formatter is used.
        // With a profile that has a handle, the handle formatter receives the name and the handle
        // as its two arguments. Otherwise, the plain formatter receives the name alone.
        val profile = activeProfile ?: return@remember context.getString(
            R.string.accessibility_select_profile_formatter,
            activeProfile?.profileName
        )

        val fullHandle = profile.fullHandle
        if (fullHandle != null) {
            context.getString(
                R.string.accessibility_select_profile_with_handle_formatter,
                activeProfile?.profileName,
                fullHandle
            )
        } else {
            context.getString(
                R.string.accessibility_select_profile_formatter,
                activeProfile?.profileName
            )
        }
    }

    // mergeDescendants = false means child nodes keep their own semantics. Because the click sits
    // on the Card's modifier, the whole card area is tappable.
    val cardModifier = modifier
        .semantics(mergeDescendants = false) {
            contentDescription = profileSelectAccessibilityText
        }
        .clickable {
            // Every tap sends OpenContinueToPlay with true as its argument. The handler decides
            // what follows.
            eventHandler.handleEvent(
                DiscoveryMenuFragmentEventHandler.Event.OpenContinueToPlay(true)
            )
        }
    val cardShape = RoundedCornerShape(8.dp)

    Card(
        modifier = cardModifier,
        shape = cardShape,
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        // Because the effect is keyed on Unit, the impression is sent once when this content
        // enters composition, not on each recomposition. If the content leaves composition and
        // returns, the impression is sent again.
        LaunchedEffect(Unit) {
            eventHandler.handleEvent(DiscoveryMenuFragmentEventHandler.Event.OpenContinueToPlayImpression)
        }

        // The name is read once here, so the null check and the text below it use the same value.
        val profileName = activeProfile?.profileName

        Row(
            modifier = ModifierUtil.tagged(
                Modifier.padding(8.dp),
                decodeString("")
            ),
            horizontalArrangement = Arrangement.Start
        ) {
            // The avatar is a fixed 100dp square with 4dp corners. ContentScale.Crop fills the
            // square, so a non-square image loses its edges. A null avatarUrl is passed straight
            // through as the model, and the placeholder draws nothing.
            AsyncImage(
                modifier = ModifierUtil.tagged(
                    Modifier
                        .size(100.dp)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(4.dp)),
                    decodeString("")
                ),
                model = activeProfile?.avatarUrl,
                contentDescription = null,
                placeholder = {},
                contentScale = ContentScale.Crop
            )

            Spacer(Modifier.size(8.dp))
            // The text column is centred vertically against the avatar, so short content sits at
            // mid-height.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(horizontal = 8.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // When the name is null, no text is emitted at all. At 30sp the name wraps to at
                // most two lines and is then ellipsized.
                profileName?.let {
                    TextComponents.StyledText(
                        text = it,
                        modifier = ModifierUtil.tagged(Modifier, decodeString("")),
                        textColor = ColorTokens.color(TokenColor.ProfileNameText.VALUE),
                        textStyle = ProfileNameStyle.DEFAULT,
                        fontSize = 30.sp,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = true,
                        maxLines = 2
                    )
                }

                // This 2dp gap is kept even when the name or handle is absent.
                Spacer(Modifier.size(2.dp))

                // The handle row appears only when a handle exists, which matches the handle
                // branch of the accessibility text.
                val fullHandle = activeProfile?.fullHandle
                if (fullHandle != null) {
                    //This should be common row for handle icon text
                    Row(
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The icon and the handle text share the ProfileHandleText colour token.
                        HawkinsIcons.ColoredIcon(
                            icon = HawkinsIcon.Glyph.HANDLE,
                            contentDescription = "",
                            color = ColorTokens.color(TokenColor.ProfileHandleText.VALUE),
                            iconSize = IconAlignment.DEFAULT
                        )

                        Spacer(Modifier.size(4.dp))
                        // The handle is limited to one line and ellipsized when it is too long.
                        TextComponents.StyledText(
                            text = fullHandle,
                            modifier = ModifierUtil.tagged(Modifier, decodeString("")),
                            textColor = ColorTokens.color(TokenColor.ProfileHandleText.VALUE),
                            textStyle = ProfileHandleStyle.DEFAULT,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = true,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun ConfirmProfilePreview() {
    // The profile source is built from the default agent's configuration, so the preview shows
    // whatever that configuration yields.
    val mockUserProfileSource = UserProfileSource(ConfigLoader.buildConfig(ManagedAgent.DEFAULT))

    val profileViewModel = ProfileViewModelFactory.create(mockUserProfileSource)

    // The cyan backdrop makes the white card's bounds and rounded corners visible.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Cyan)
    ) {
        ConfirmProfile(
            profileViewModel = profileViewModel,
            eventHandler = FakeDiscoveryMenuFragmentEventHandler
        )
    }
}
