/*
 * Shows a block of version details taken from a LiveData of MenuAboutGame, plus two previews of
 * it. A single remembered flag picks the layout: while it is false, a compact two-line summary is
 * shown, and a long press on it flips the flag, replacing it with a selectable column of four
 * lines. Each text line formats a string resource with one model field and carries one of the
 * top-level test tags. The sdk and app version tags appear in both layouts, and innerTag appears
 * only on the expanded column. Nothing is drawn while the observed value is null.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.ui.menu.MenuAboutGame
import com.netflix.mediaclient.util.testTag
import com.netflix.nfgsdk.R
import text.ThemedText
import app.config.options.TextStyles

// Test tag for the expanded details Column
internal val innerTag: String = BottomSheetBehaviorProperties.iij("")

// Test tag for sdk_version Text item
internal val sdkVersionTag: String = BottomSheetBehaviorProperties.iij("")

// Test tag for app_version Text item
internal val appVersionTag: String = BottomSheetBehaviorProperties.iij("")

// Test tag for build_version Text item
internal val buildVersionTag: String = BottomSheetBehaviorProperties.iij("")

// Test tag for esn Text item
internal val esnTag: String = BottomSheetBehaviorProperties.iij("")

/**
 * Observes model and picks the compact or the expanded layout; modifier goes on the outermost
 * element of whichever layout is shown.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AboutGame(
    model: LiveData<MenuAboutGame?>,
    modifier: Modifier = Modifier,
) {
    // remember keeps the flag across recompositions, but it starts again at false when this
    // composable leaves the composition.
    val showLongVersion = remember { mutableStateOf(false) }
    // Each new LiveData value triggers recomposition; the starting value is whatever model holds
    // now, which may be null.
    val about = model.observeAsState()
    // Needed to format the string resources below with the model's fields.
    val context = LocalContext.current

    // A null value skips the whole body, so the composable takes no space until a MenuAboutGame
    // arrives.
    about.value?.let {
        // Becomes true only after a long press on the compact layout.
        if (showLongVersion.value) {
            // Lets the user select and copy the text; the caller's modifier applies here, while
            // the inner Column starts from a fresh Modifier.
            SelectionContainer(modifier = modifier) {
                // innerTag is set only in this layout, so a test can use it to tell the two
                // layouts apart.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 0.dp, vertical = 8.dp)
                        .testTag(innerTag),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Unlike the compact lines, these have no maxLines limit and no spacers
                    // between them.
                    ThemedText(
                        text = context.getString(
                            R.string.label_help_sdk_version,
                            it.sdkVersion,
                        ),
                        color = Token.Color.TextColor.Label,
                        style = TextStyles.Label,
                        modifier = Modifier
                            .wrapContentWidth(Alignment.CenterHorizontally)
                            .testTag(sdkVersionTag),
                    )
                    ThemedText(
                        text = context.getString(
                            R.string.label_help_game_app_version,
                            it.gameVersion,
                        ),
                        color = Token.Color.TextColor.Label,
                        style = TextStyles.Label,
                        modifier = Modifier
                            .wrapContentWidth(Alignment.CenterHorizontally)
                            .testTag(appVersionTag),
                    )
                    // This build version line and the esn line below are shown only in the
                    // expanded layout.
                    ThemedText(
                        text = context.getString(
                            R.string.label_help_game_build_version,
                            it.gameBuildVersion,
                        ),
                        color = Token.Color.TextColor.Label,
                        style = TextStyles.Label,
                        modifier = Modifier
                            .wrapContentWidth(Alignment.CenterHorizontally)
                            .testTag(buildVersionTag),
                    )
                    // Every expanded line shares the Label color and style, so only the resource
                    // and the field differ.
                    ThemedText(
                        text = context.getString(R.string.label_help_esn, it.esn),
                        color = Token.Color.TextColor.Label,
                        style = TextStyles.Label,
                        modifier = Modifier
                            .wrapContentWidth(Alignment.CenterHorizontally)
                            .testTag(esnTag),
                    )
                }
            }
        } else {
            // A long press switches to the selectable view with all details
            Column(
                modifier = modifier
                    .combinedClickable(
                        onClick = {},
                        onLongClick = { showLongVersion.value = !showLongVersion.value },
                    )
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // In the compact Column, onClick is a no-op, so a plain tap does nothing. The
                // caller's modifier comes before combinedClickable and padding, so the 8dp
                // vertical padding lies inside the pressable area. Each line is clipped to one
                // line.
                ThemedText(
                    text = context.getString(
                        R.string.label_help_sdk_version,
                        it.sdkVersion,
                    ),
                    color = Token.Color.TextColor.Label,
                    style = TextStyles.Label,
                    modifier = Modifier
                        .wrapContentWidth(Alignment.CenterHorizontally)
                        .testTag(sdkVersionTag),
                    maxLines = 1,
                )
                // Adds a 4dp gap between the two compact lines.
                Spacer(modifier = Modifier.size(4.dp))
                // Uses the same resource and tag as the expanded app version line.
                ThemedText(
                    text = context.getString(
                        R.string.label_help_game_app_version,
                        it.gameVersion,
                    ),
                    color = Token.Color.TextColor.Label,
                    style = TextStyles.Label,
                    modifier = Modifier
                        .wrapContentWidth(Alignment.CenterHorizontally)
                        .testTag(appVersionTag),
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Preview of the initial compact state; the full-size cyan Box behind the black component makes
 * its bounds visible.
 */
@Preview
@Composable
fun AboutGamePreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Cyan),
    ) {
        // The black background passed as modifier lands on the outer Column of the compact layout.
        AboutGame(
            model = liveData {
                // The liveData block runs once AboutGame observes it and emits a single
                // MenuAboutGame.
                val sdkVersion = BottomSheetBehaviorProperties.iij("")

                val esn = BottomSheetBehaviorProperties.iij("")

                val buildVersion = BottomSheetBehaviorProperties.iij("")

                // sdkVersion fills both sdkVersion and gameVersion, so the two compact lines show
                // the same value.
                emit(
                    MenuAboutGame(
                        sdkVersion = sdkVersion,
                        gameVersion = sdkVersion,
                        gameBuildVersion = buildVersion,
                        esn = esn,
                    ),
                )
            },
            modifier = Modifier.background(Color.Black),
        )
    }
}

/**
 * Starts with the flag false like the other preview, so it also renders the compact layout; only
 * the sample values differ.
 */
@Preview
@Composable
fun AboutGameLongPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Cyan),
    ) {
        AboutGame(
            model = liveData {
                val sdkVersion = BottomSheetBehaviorProperties.iij("")

                val gameVersion = BottomSheetBehaviorProperties.iij("")

                val esn = BottomSheetBehaviorProperties.iij("")

                // gameVersion fills both gameVersion and gameBuildVersion; the build line stays
                // hidden until a long press expands the view.
                emit(
                    MenuAboutGame(
                        sdkVersion = sdkVersion,
                        gameVersion = gameVersion,
                        gameBuildVersion = gameVersion,
                        esn = esn,
                    ),
                )
            },
            modifier = Modifier.background(Color.Black),
        )
    }
}
