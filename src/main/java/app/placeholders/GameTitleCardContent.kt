/*
 * Draws a game title card with four elements: a square, cropped image with a rounded 1 dp border;
 * an empty themed text given three minimum and three maximum lines; the title, which is joined
 * with the subtitle through a string resource when there is one; and an optional one-line footer.
 * On each call it resets layoutState and either reuses or creates the object kept in
 * layoutState.b. It then takes four element references from it. Each element's modifier gets a
 * lambda that positions it against other references, such as imageRef or titleRef. The image and
 * the two text elements also get the decoded tags.
 */
package app.placeholders

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.colors.ColorTokens
import app.config.options.ConfigOptionG
import app.config.options.ConfigOptionH
import app.strings.StringDecoder
import app.text.TextComponents
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.imageloader.AsyncImage
import com.netflix.mediaclient.util.ModifierUtil
import com.netflix.nfgsdk.R
import y.g_2
import y.o_2

private val imageTag = StringDecoder.decode("")
private val textTag = StringDecoder.decode("")

@Composable
fun GameTitleCardContent(
    layoutState: o_2,
    onClick: () -> Unit,
    imageUrl: String,
    flags: Int,
    subTitle: String?,
    title: String,
    footer: String?
) {
    // Reset the layout scope before laying out the content again
    layoutState.a.clear()
    // This is cleared before references are requested, so each composition starts from the same
    // empty state instead of building on the previous pass.
    layoutState.c = 0

    // It is created only the first time and is cached in layoutState.b, so later compositions
    // reuse the same object.
    val references = layoutState.b ?: r3.d_2(layoutState).also { layoutState.b = it }

    val scope = references.b as o_2

    // ---- element references ----
    val imageRef = scope.b()
    // The references are taken in the same order on every call after the reset. The lambdas below
    // read imageRef and titleRef from them.
    val overlayRef = scope.b()
    val titleRef = scope.b()
    val footerRef = scope.b()

    // ---- image composable ----
    var image = o_2.a(Modifier, imageRef, SizeLayoutLambda.instance).aspectRatio(1.0f)

    // apply decorations
    image = image.clip(PlaceholderComponents.largeShape)
    // Because the clip and the border use the same largeShape, the 1 dp outline follows the
    // clipped corners.
    image = image.border(
        1.dp,
        colorResource(R.color.hawkins_surface_border_color_lighter_lighttheme),
        PlaceholderComponents.largeShape
    )
    image = ModifierUtil.withTag(image, imageTag)

    // Crop scales the image to cover the square area and trims the overflow.
    // CardComposables.imageSlot is passed as the placeholder.
    AsyncImage(
        imageUrl,
        null,
        image,
        placeholder = CardComposables.imageSlot,
        contentScale = ContentScale.Crop
    )

    // ---- overlay box ----
    val themeColor = ConfigOptionH.value

    // This is placed against imageRef.e with a 5 dp gap, the same call the title uses below.
    val overlayBox = o_2.a(Modifier, overlayRef) { g: g_2 ->
        o4.b.s(g.e, imageRef.e, 5.dp, 4)
        U6.d_2.s(g.d, g.c.b)
    }

    TextComponents.ThemedText(
        "",
        overlayBox,
        style = themeColor,
        minLines = 3,
        maxLines = 3
    )

    // ---- title ----
    var titleMod = o_2.a(Modifier, titleRef) { g: g_2 ->
        o4.b.s(g.e, imageRef.e, 5.dp, 4)

        val parent = g.c
        g_2.b(g, parent.b, parent.d, 60)
    }

    titleMod = ModifierUtil.withTag(titleMod, textTag)

    // For example, with title "Game" and subTitle "Two", both are passed as arguments to
    // game_title_with_sub_game. With a null subTitle, the plain title is shown.
    val titleText = if (subTitle == null) {
        title
    } else {
        stringResource(R.string.game_title_with_sub_game, title, subTitle)
    }

    TextComponents.ThemedText(
        titleText,
        titleMod,
        style = themeColor,
        fontSize = 15.sp,
        overflow = TextOverflow.Ellipsis,
        softWrap = true,
        maxLines = 2
    )

    // ---- optional footer ----
    val footerValue = footer
    // When footer is null, no footer element is composed and footerRef is left unused.
    if (footerValue != null) {
        val footerTheme = ConfigOptionG.value

        var footerMod = o_2.a(Modifier, footerRef) { g: g_2 ->
            val parent = g.c
            g_2.b(g, parent.b, parent.d, 60)
            // This ties the footer to titleRef.e with a 2 dp gap, so its position depends on the
            // title's.
            g_2.a(g, titleRef.e, g.c.e, 2.dp)
        }

        footerMod = ModifierUtil.withTag(footerMod, textTag)

        TextComponents.StyledText(
            footerValue,
            ColorTokens.colorOf(Token.Color.footerText.value),
            footerMod,
            footerTheme,
            overflow = TextOverflow.Ellipsis,
            softWrap = true,
            maxLines = 1
        )
    }
}
