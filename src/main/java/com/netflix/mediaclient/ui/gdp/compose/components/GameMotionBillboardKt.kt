/*
 * Draws a game billboard in Jetpack Compose: a square, cropped game image with an overlay at its
 * bottom centre holding art, a title and a status row, plus a preview of it. The playing labels
 * and preview texts come from private lateinit strings that initStrings fills in. Loading this
 * file's facade class runs initStrings once through stringsLoaded, so the labels are set before
 * GameMotionBillboard first reads them. Calling initStrings again reassigns every string.
 */
@file:JvmName("GameMotionBillboardKt")

package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.netflix.imageloader.RemoteImage

import typography.AppText

/**
 * Each string stays unset until initStrings assigns it; reading one before then throws
 * UninitializedPropertyAccessException.
 */
private lateinit var billboardTraceName: String
private lateinit var gameMetadataParamName: String
private lateinit var notPlayingLabel: String
private lateinit var previewNotificationText: String
private lateinit var previewTraceName: String
private lateinit var gameImageParamName: String
private lateinit var gameArtParamName: String
private lateinit var gameTitleParamName: String
private lateinit var notificationIconParamName: String
private lateinit var playingLabel: String
private lateinit var previewGameTitle: String
private lateinit var previewGameMetadata: String
private lateinit var notificationTextParamName: String

// Decodes this file's strings when the file is loaded.
private val stringsLoaded: Unit = run {
    // The seed is assigned before initStrings runs, so the decoding inside that call sees the new
    // value.
    stringSeed = 8116
    initStrings(false)
}

@Composable
fun GameMotionBillboard(
    gameImage: String,
    gameArt: String,
    gameTitle: String,
    gameMetadata: String,
    notificationIcon: String,
    notificationText: String,
    isPlaying: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // BottomCenter alignment stacks the overlay Column over the lower edge of the game image
        // rather than below it.
        Box(contentAlignment = Alignment.BottomCenter) {
            // fillMaxWidth with aspectRatio(1f) makes the image a square as wide as the column, so
            // a 360dp-wide column gives a 360dp-tall image. Crop fills that square without
            // letterboxing, and the placeholder fills the same space while the image loads.
            RemoteImage(
                gameImage,
                null,
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(6.dp)),
                placeholder = { Box(modifier = Modifier.fillMaxSize()) },
                contentScale = ContentScale.Crop,
            )
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // size(100.dp) already fixes a square, so aspectRatio(1f) leaves the art at 100 by
                // 100dp.
                RemoteImage(
                    gameArt,
                    null,
                    Modifier
                        .size(100.dp)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(6.dp)),
                    placeholder = { Box(modifier = Modifier.fillMaxSize()) },
                    contentScale = ContentScale.Crop,
                )
                AppText(gameTitle)
                // SpaceEvenly spreads the four children across the full width with equal gaps.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                ) {
                    AppText(gameMetadata)
                    RemoteImage(
                        notificationIcon,
                        null,
                        Modifier
                            .size(16.dp)
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(6.dp)),
                        placeholder = { Box(modifier = Modifier.fillMaxSize()) },
                        contentScale = ContentScale.Crop,
                    )
                    AppText(notificationText)
                    // The label is chosen on each recomposition, so a change in isPlaying swaps
                    // the text shown.
                    AppText(if (isPlaying) playingLabel else notPlayingLabel)
                }
            }
        }
        // The spacer adds 16dp below the billboard, inside the bounds of the caller's modifier.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Preview
@Composable
fun GameMotionBillboardPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Cyan)
    ) {
        // The black billboard background against the cyan column makes the billboard's own bounds
        // visible in the preview.
        GameMotionBillboard(
            gameImage = "",
            gameArt = "",
            gameTitle = previewGameTitle,
            gameMetadata = previewGameMetadata,
            notificationIcon = "",
            notificationText = previewNotificationText,
            isPlaying = true,
            modifier = Modifier.background(Color.Black),
        )
    }
}

/**
 * With reload true, the inner call passes false, so the recursion stops after one level. Every
 * property is then assigned in both passes and ends with the values from the outer pass.
 */
fun initStrings(reload: Boolean) {
    if (reload) {
        initStrings(false)
    }
    billboardTraceName = decodeString("")
    gameMetadataParamName = decodeString("")
    notPlayingLabel = decodeString("")
    previewNotificationText = decodeString("")
    previewTraceName = decodeString("")
    gameImageParamName = decodeString("")
    gameArtParamName = decodeString("")
    gameTitleParamName = decodeString("")
    notificationIconParamName = decodeString("")
    playingLabel = decodeString("")
    previewGameTitle = decodeString("")
    previewGameMetadata = decodeString("")
    notificationTextParamName = decodeString("")
}
