/*
 * Renders the header of a game discovery section: a title row with a controller icon, an optional
 * subtitle, and an optional decorative background. sectionForOrientation picks sectionContentAlt
 * in portrait and sectionContent otherwise. Both unwrap the section's SearchResults and look up
 * the first page item of the matching SectionKind to decide whether drawBackground runs. They then
 * pass the page to drawTitleBlock, and the caller's content follows the header in one top-aligned
 * column. sectionFlags is shared state read by the guard checks in drawTitleBlock and in the
 * portrait item lookup.
 */
package app.discovery.ui

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.util.ModifierUtil
import com.netflix.nfgsdk.R
import theme.ColorTokens
import app.text.TextComponents
import app.config.options.ConfigOptionG
import app.config.options.TextStyles2
import app.json2.SearchResults
import app.json2.SectionCatalog
import app.json2.SectionConfig
import app.json2.SectionId
import app.json2.SectionItem
import app.json2.SectionPage
import app.constants.SectionKind
import screen.PageHost

object DiscoverySections {
    @JvmField
    var sectionFlags = 8098

    init {
        SectionCatalog(
            SectionContentLambda.decryptString(""),
            null,
            SectionPage(
                "",
                SectionContentLambda.decryptString(""),
                SectionContentLambda.decryptString(""),
                listOf(
                    SectionItem(kind = SectionKind.PORTRAIT, showBackground = true),
                    SectionItem(kind = SectionKind.LANDSCAPE, showBackground = true),
                ),
                SectionConfig(SectionId(SectionContentLambda.decryptString(""))),
            ),
            null,
        )
    }

    /**
     * Reading LocalConfiguration makes this recompose on rotation and switch header variants;
     * sectionModifier is applied to the outer column before fillMaxWidth.
     */
    @Composable
    fun sectionForOrientation(
        host: PageHost,
        callbacks: InputCallbacks,
        data: ServerElementSectionData,
        content: @Composable () -> Unit,
        sectionModifier: Modifier = Modifier,
    ) {
        // Only portrait takes sectionContentAlt; landscape and an undefined orientation both fall
        // to sectionContent.
        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Column(modifier = sectionModifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
                DiscoverySections.sectionContentAlt(data = data)
                content()
            }
        } else {
            Column(modifier = sectionModifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
                DiscoverySections.sectionContent(data = data)
                content()
            }
        }
    }

    /**
     * Draws two layers in the caller's Box, a ContentBackground fill and then the drawable across
     * the top. It must run before the Box's other children, since later children paint over
     * earlier ones.
     */
    @Composable
    fun BoxScope.drawBackground() {
        // matchParentSize sizes this layer after the Box's other children are measured, so the
        // fill never enlarges the header beyond the title block.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(ColorTokens.resolve(Token.Color.ContentBackground)),
        )
        // FillWidth scales the image to the Box width while heightIn caps it at 76dp, keeping it a
        // top strip.
        Image(
            painter = painterResource(R.drawable.discovery_home_content_background),
            contentScale = ContentScale.FillWidth,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopStart)
                .heightIn(max = 76.dp)
                .fillMaxWidth(),
        )
    }

    /**
     * Both this and the extension compile to drawBackground(BoxScope) on the JVM, so JvmName gives
     * this one a distinct name to avoid a signature clash.
     */
    @Composable
    @JvmName("drawBackgroundIn")
    fun drawBackground(scope: BoxScope) = with(scope) { drawBackground() }

    @Composable
    fun sectionContent(data: ServerElementSectionData) {
        // The cast throws ClassCastException for any other payload type; a null catalog or page
        // then ends the call with nothing drawn.
        val screenData = data.data as SearchResults
        val pageData = screenData.catalog?.page ?: return
        // Only the first LANDSCAPE item counts. For example, items [PORTRAIT, LANDSCAPE with
        // showBackground false] yield the title block alone, and so does a null items list.
        val headerSection = pageData.items?.firstOrNull { it?.kind == SectionKind.LANDSCAPE }
        Box(modifier = Modifier.fillMaxWidth()) {
            if (headerSection != null && headerSection.showBackground) {
                drawBackground()
            }
            // Width is pinned to screenWidthDp rather than the parent. The test tag is a fixed
            // prefix plus data.row, so each row's header gets its own tag.
            drawTitleBlock(
                page = pageData,
                modifier = ModifierUtil.withTag(
                    Modifier.width(LocalConfiguration.current.screenWidthDp.dp),
                    SectionContentLambda.decryptString("") + data.row,
                ),
            )
        }
    }

    /**
     * The title row appears only when page.title is non-null. Its padding is 12dp at the sides and
     * top and 4dp below, and a present subtitle adds 12dp beneath.
     */
    @Composable
    fun drawTitleBlock(page: SectionPage, modifier: Modifier) {
        Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
            page.title?.let { headerText ->
                Row(
                    modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 12.dp, bottom = 4.dp),
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Image(
                        painter = painterResource(R.drawable.game_controller_small),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.CenterVertically),
                    )
                    TextComponents.ThemedText(
                        text = headerText,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .fillMaxWidth()
                            .align(Alignment.CenterVertically),
                        textStyle = TextStyles2,
                    )
                }
            }
            // A null subtitle draws nothing, so the title row's 4dp bottom padding becomes the
            // block's lower edge.
            val subtitleText = page.subtitle
            if (subtitleText == null) {
                // Guard that is never entered while sectionFlags keeps its initial value.
                if ((sectionFlags xor 0x1fa2) != 0) {
                    while (true) {
                        val current = sectionFlags
                        val probe = current + 195
                        if (probe == 187) {
                            sectionFlags = (current xor 0x1325) shr 73
                            continue
                        }
                        if (probe == 336) {
                            while (true) {
                                sectionFlags *= 7
                            }
                        }
                        if (probe == 8) {
                            sectionFlags = sectionFlags + current + current
                        } else if (probe != 244) {
                            continue
                        }
                        while (true) {
                            sectionFlags = ((sectionFlags % 38) shr 53) xor 0xea2
                            sectionFlags = sectionFlags + current + current
                        }
                    }
                }
            } else {
                // The subtitle uses ConfigOptionG's style and the SubtitleText color token, while
                // the title uses TextStyles2 with its default color.
                val subtitleStyle = ConfigOptionG.value
                val subtitleColor = Token.Color.SubtitleText
                TextComponents.ThemedText(
                    text = subtitleText,
                    modifier = Modifier
                        .padding(start = 12.dp, end = 12.dp, top = 0.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    color = subtitleColor,
                    textStyle = subtitleStyle,
                )
            }
        }
    }

    /**
     * Portrait counterpart of sectionContent, with the same cast, early return, width and tag. It
     * differs only in matching the first PORTRAIT item, so edits to one should be mirrored in the
     * other.
     */
    @Composable
    fun sectionContentAlt(data: ServerElementSectionData) {
        val screenData = data.data as SearchResults
        val pageData = screenData.catalog?.page ?: return
        val headerSection = pageData.items?.firstOrNull { item ->
            // Guard that is never entered while sectionFlags keeps its initial value.
            if (item != null && sectionFlags <= 8097) {
                while (true) {
                    val current = sectionFlags
                    val probe = current + 208
                    if (probe == 53) {
                        break
                    }
                    if (probe == 85) {
                        sectionFlags = ((current % 68) xor 0xa66) % 56
                    }
                }
                while (true) {
                    sectionFlags = sectionFlags xor 0x182
                }
            }
            // The kind check is the predicate's result and picks the header item; a null item
            // never matches.
            item?.kind == SectionKind.PORTRAIT
        }
        Box(modifier = Modifier.fillMaxWidth()) {
            if (headerSection != null && headerSection.showBackground) {
                drawBackground()
            }
            drawTitleBlock(
                page = pageData,
                modifier = ModifierUtil.withTag(
                    Modifier.width(LocalConfiguration.current.screenWidthDp.dp),
                    SectionContentLambda.decryptString("") + data.row,
                ),
            )
        }
    }
}
