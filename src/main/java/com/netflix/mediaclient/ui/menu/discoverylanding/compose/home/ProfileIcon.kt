/*
 * Draws a clickable profile entry: a square avatar image next to a column with the profile name, a
 * trailing icon and an optional handle, all wrapped in one padded, clickable box. The composable
 * reads the profile through `state.value`. It uses that value twice: once to build the spoken
 * accessibility description, and again to decide which text rows appear. Test tags from the
 * top-level values are attached to each visible part. A preview composes the entry inside a cyan
 * full-size box.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

import app.config.ConfigLoader
import config.ManagedAgent

import app.icons.IconAlignment
import icons.ThemedIcon

import text.ThemedText

import typography.PrimaryTextStyle
import typography.SecondaryTextStyle

import profiles.ProfileModel

import com.bumptech.glide.e_2
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.imageloader.AsyncImage
import com.netflix.mediaclient.util.ModifierUtil
import com.netflix.nfgsdk.R

import profilestate.ProfileItem
import profilestate.ProfileItemFactory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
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

/**
 * Tag strings passed to `ModifierUtil.testTag` for the avatar row, the avatar image, the name, the
 * trailing icon and the handle, in that order.
 */
private val avatarTestTag = decryptString("")
private val avatarImageTestTag = decryptString("")
private val nameTestTag = decryptString("")
private val iconTestTag = decryptString("")
private val handleTestTag = decryptString("")

@Composable
fun ProfileIcon(
    profile: ProfileItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // `state.value` may be null, and every read below goes through a safe call. A null value
    // therefore leaves out both the name row and the handle row.
    val state = e_2.h(profile)

    val context = LocalContext.current
    // Accessibility description, including the handle when the profile has one
    val description = remember {
        val userProfile = state.value
        val fullHandle = userProfile?.fullHandle
        // Picks the formatter by handle presence. With profile name "A" and handle "x", the
        // with-handle formatter gets ("A", "x"). With a null profile or null handle, only the
        // name, possibly null, is formatted. A blank handle is non-null, so it still selects the
        // with-handle formatter even though the handle row is not drawn for it.
        if (userProfile == null || fullHandle == null) {
            context.getString(R.string.accessibility_select_profile_formatter, state.value?.profileName)
        } else {
            context.getString(R.string.accessibility_select_profile_with_handle_formatter, state.value?.profileName, fullHandle)
        }
    }

    // The content description sits on the outer node, so the whole entry is announced as one item.
    // `clickable` is chained after the 16dp padding, so the padding lies outside the click area.
    val semanticModifier = modifier
        .wrapContentWidth()
        .semantics { contentDescription = description }
        .padding(16.dp)

    Box (
        modifier = semanticModifier.clickable { onClick() }
    ) {
        Row(modifier = ModifierUtil.testTag(Modifier, avatarTestTag), horizontalArrangement = Arrangement.Start) {

            // The image has no content description of its own because the outer semantics already
            // describes the entry. It is cropped into a 36dp square with 6dp rounded corners. The
            // empty `failure` slot draws nothing when loading fails.
            AsyncImage(
                model = state.value?.avatarUrl,
                contentDescription = null,
                modifier = ModifierUtil.testTag(
                    Modifier
                        .size(36.dp)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(6.dp))
                        .align(Alignment.CenterVertically), avatarImageTestTag),
                failure = { },
                contentScale = ContentScale.Crop
            )
            // `BoxWithConstraints` exposes the width available beside the avatar. The text column
            // is capped at half of it, so 300dp available allows at most 150dp of text.
            BoxWithConstraints {
                Column (
                    modifier = Modifier
                        .widthIn(max = maxWidth * 0.5f)
                        .padding(start = 8.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    // The name row is drawn only for a non-null name. The name wraps to at most
                    // two lines before ellipsizing, and the trailing icon is centered vertically
                    // against it.
                    state.value?.profileName?.let {
                        Row(horizontalArrangement = Arrangement.Start) {
                            ThemedText(
                                text = it,
                                modifier = ModifierUtil.testTag(Modifier, nameTestTag),
                                color = Token.Color.TextPrimary,
                                style = PrimaryTextStyle,
                                fontSize = 15.sp,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = true,
                                maxLines = 2
                            )
                            ThemedIcon(
                                icon = HawkinsIcon.TrailingIcon,
                                contentDescription = null,
                                modifier = ModifierUtil.testTag(Modifier
                                    .padding(start = 8.dp)
                                    .align(Alignment.CenterVertically), iconTestTag),
                                alignment = IconAlignment,
                                color = Token.Color.IconDefault
                            )
                        }
                    }

                    // The handle row appears only when the handle is non-null and not blank. It is
                    // limited to one ellipsized line below the name.
                    state.value?.fullHandle?.let { handle ->
                        if (handle.isNotBlank()) {
                            ThemedText(
                                text = handle,
                                modifier = ModifierUtil.testTag(Modifier, handleTestTag),
                                color = Token.Color.TextSecondary,
                                style = SecondaryTextStyle,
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
}


@Composable
@Preview
fun ProfileIconPreview() {
    // The cyan background and the black entry modifier make the entry's bounds and padding visible
    // in the preview.
    Box (modifier = Modifier.fillMaxSize().background(Color.Cyan)) {
        ProfileIcon(
            profile = ProfileItemFactory.create(ProfileModel(ConfigLoader.buildConfig(ManagedAgent.DEFAULT))),
            onClick = {},
            modifier = Modifier.background(Color.Black)
        )
    }
}
