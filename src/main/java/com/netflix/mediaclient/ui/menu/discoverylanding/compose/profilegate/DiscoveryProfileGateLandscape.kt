/*
 * Draws the landscape profile gate screen, which is driven by a StateFlow of discovery view state.
 * If the page failed to load and has no data, an empty scaffold shows the expanded profile gate
 * with a landscape error notice. Otherwise a row splits the screen into two equal columns: the
 * profile gate on the left and the discovery page on the right. The preview wires in default
 * state, a default preview profile and a fake event handler.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryViewState
import com.netflix.mediaclient.ui.menu.discoverylanding.FakeDiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.LoadingState
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.DiscoveryDeppPage
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.EmptyDeppContentScaffold
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.ErrorNoticeLandscape
import com.netflix.mediaclient.util.ModifierUtil
import gate.ProfileGateState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import sampledata.PreviewProfileFactory
import sampledata.PreviewProfiles
import theme.ColorResolver

// Tags applied to the layout's modifiers
private val contentTag: String = decodeString("")
private val pageTag: String = decodeString("")
private val rootTag: String = decodeString("")
private val errorTag: String = decodeString("")

@Composable
fun DiscoveryProfileGateLandscape(dataFlow: StateFlow<DiscoveryViewState>, viewModel: ProfileGateState, handler: DiscoveryMenuFragmentEventHandler, modifier: Modifier = Modifier){
// collectAsState makes each emission from dataFlow recompose this function, so the branch below is
// re-evaluated whenever loading state or data changes.
val data by dataFlow.collectAsState()
// Both conditions must hold: an ERROR state that still has earlier data falls through to the
// normal split layout, so only a failure with nothing to show gets the error scaffold.
if((data.pageLoadingState==LoadingState.ERROR)&&(data.data==null)){
EmptyDeppContentScaffold(modifier, {
ProfileGateExpanded(viewModel, handler, ModifierUtil.withTag(Modifier.padding(horizontal = 16.dp), contentTag))
}, {
ErrorNoticeLandscape(ModifierUtil.withTag(modifier, errorTag))
})

}else{
// The caller's modifier is extended here with fillMaxSize and tagged as the root, so outer sizing
// applies to the whole row.
Row(modifier = ModifierUtil.withTag(modifier.fillMaxSize(),  rootTag), horizontalArrangement =  Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top  ){
// Both columns use weight(1f), so each gets half the row width; at the preview's 891dp landscape
// width that is about 445dp each.
Column(modifier = Modifier.fillMaxSize().weight(1f), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start){
ProfileGateExpanded(viewModel, handler, ModifierUtil.withTag(Modifier.padding(horizontal = 16.dp), contentTag))
}
Column(modifier = Modifier.fillMaxWidth().weight(1f)){
// The same gradient token is resolved twice, so the page receives a two-entry list holding the
// same color.
DiscoveryDeppPage(data, handler, ModifierUtil.withTag(Modifier.fillMaxSize(), pageTag), contentColors = listOf(ColorResolver.resolve(Token.Color.GradientColor), ColorResolver.resolve(Token.Color.GradientColor)))
}
}

}
}

@Preview(
    name = "Phone - Landscape",
    device = "spec:width = 411dp, height = 891dp, orientation = landscape, dpi = 420"
)
@Composable
internal fun DiscoveryProfileGateLandscapePreview() {

    // The cyan background shows any area that the layout under test leaves uncovered.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Cyan)
    ) {
        // The flow is created inside the composable and never updated, so the preview shows one
        // fixed state.
        val dataFlow = MutableStateFlow(DiscoveryViewState())
        val viewModelFlow = ProfileGateState(PreviewProfileFactory.create(PreviewProfiles.DEFAULT))
        DiscoveryProfileGateLandscape(
            dataFlow = dataFlow,
            viewModel = viewModelFlow,
            handler = FakeDiscoveryMenuFragmentEventHandler,
            modifier = Modifier.background(Color.Black)
        )
    }
}
