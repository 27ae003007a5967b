/*
 * Renders the expanded profile-confirmation screen as a vertically scrolling column: a square
 * image, a centered title, the ConfirmProfile content driven by the given ProfileGateState, and a
 * tappable row of two secondary texts. Taps on that row leave the screen only as an
 * OpenProfileSelector event sent to the DiscoveryMenuFragmentEventHandler, which is also handed to
 * ConfirmProfile. The composable itself holds only the remembered image resource and the scroll
 * position. A preview builds a state from a default config and pairs it with a fake handler.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate

import android.content.Context
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.config.ConfigLoader
import config.ManagedAgent
import gate.ProfileGateState
import gate.ProfileGateStateFactory
import app.config.options.ConfigOptionA
import app.config.options.ConfigOptionB
import options.ObfuscatedStringTable
import app.text.TextComponents
import theme.ColorTokens
import user.ProgressContinuation
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.FakeDiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.util.MergeContinuation
import com.netflix.mediaclient.util.ModifierUtil
import com.netflix.nfgsdk.R

/**
 * The caller's modifier is applied only to the outer Box. The model reaches only ConfirmProfile,
 * so every profile-specific detail shown here comes from that child.
 */
@Composable
fun ProfileGateExpanded(
    model: ProfileGateState,
    handler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The image id is looked up once, when this composable first enters composition, and is reused
    // on every recomposition after that.
    val drawable = remember { MergeContinuation.getImageResource(context) }
    Box(modifier) {
        // Because of verticalScroll, content taller than the available height scrolls instead of
        // being clipped.
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = ModifierUtil.withTag(
                Modifier.fillMaxWidth().wrapContentHeight().verticalScroll(rememberScrollState()),
                testTagScrollModifier
            )
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally)
            ) {
                // The factory sets the image when the ImageView is created, and update sets it
                // again on recomposition. Padding comes before width, so the view takes 64dp plus
                // 8dp on each side, 80dp in all, and aspectRatio(1.0f) makes the image 64 by 64dp.
                AndroidView(
                    factory = { ctx: Context -> ImageView(ctx).apply { setImageResource(drawable) } },
                    modifier = ModifierUtil.withTag(
                        Modifier
                            .padding(8.dp, 0.dp)
                            .width(64.dp)
                            .aspectRatio(1.0f)
                            .align(Alignment.CenterHorizontally),
                        testTagImageModifier
                    ),
                    update = { view: ImageView -> view.setImageResource(drawable) }
                )
                Spacer(Modifier.size(8.dp))
                // The string is read with stringResource, so it follows the current locale and
                // configuration.
                val title = stringResource(R.string.g2g_discovery_confirm_profile_title)
                TextComponents.StyledText(
                    text = title,
                    color = ColorTokens.resolve(Token.Color.ForegroundPrimary),
                    modifier = ModifierUtil.withTag(
                        Modifier.padding(8.dp, 0.dp).align(Alignment.CenterHorizontally),
                        testTagTitleModifier
                    ),
                    textStyle = ObfuscatedStringTable,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(Modifier.size(16.dp))
            // wrapContentWidth lets ConfirmProfile keep its own width, and the Box centers it in
            // the full-width column.
            Box(Modifier.wrapContentWidth().align(Alignment.CenterHorizontally)) {
                ConfirmProfile(
                    profileViewModel = model,
                    eventHandler = handler,
                    modifier = ModifierUtil.withTag(Modifier, testTagConfirmModifier)
                )
            }
            Spacer(Modifier.size(16.dp))
            // The whole row is clickable, so a tap on either text opens the profile selector.
            // Padding is placed before clickable, so the 8dp side margins lie outside the touch
            // area.
            Row(
                horizontalArrangement = Arrangement.Start,
                modifier = ModifierUtil.withTag(
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(8.dp, 0.dp)
                        .clickable {
                            // This is the row's only effect. Any navigation that follows is done
                            // by the handler.
                            handler.handleEvent(DiscoveryMenuFragmentEventHandler.Event.OpenProfileSelector)
                        },
                    testTagSwitchModifier
                )
            ) {
                val notYou = stringResource(R.string.g2g_discovery_not_you)
                TextComponents.StyledText(
                    text = notYou,
                    color = ColorTokens.resolve(Token.Color.ForegroundSecondary),
                    modifier = Modifier.wrapContentWidth(),
                    textStyle = ConfigOptionA.value
                )
                // This spacer keeps a 4dp gap between the two texts, which share the secondary
                // foreground color.
                Spacer(Modifier.size(4.dp))
                val confirmProfileSwitch = stringResource(R.string.g2g_discovery_switch_profile)
                TextComponents.StyledText(
                    text = confirmProfileSwitch,
                    color = ColorTokens.resolve(Token.Color.ForegroundSecondary),
                    modifier = Modifier.wrapContentWidth(),
                    textStyle = ConfigOptionB.value
                )
            }
        }
    }
}

@Composable
@Preview
fun ProfileGateExpandedPreview() {
    // The cyan backdrop behind the black-backgrounded composable shows where the component's
    // bounds end in the preview.
    Box(Modifier.fillMaxSize().background(Color.Cyan)) {
        // The preview state is built from the default managed-agent config, so no live profile
        // data is needed.
        val model = ProfileGateStateFactory.create(
            ProgressContinuation(ConfigLoader.buildConfig(ManagedAgent.DEFAULT))
        )
        ProfileGateExpanded(
            model = model,
            handler = FakeDiscoveryMenuFragmentEventHandler,
            modifier = Modifier.background(Color.Black)
        )
    }
}

// Tags passed to ModifierUtil.withTag, resolved once when the file is loaded.
private val testTagConfirmModifier = decrypt("")
private val testTagImageModifier = decrypt("")
private val testTagScrollModifier = decrypt("")
private val testTagTitleModifier = decrypt("")
private val testTagSwitchModifier = decrypt("")
