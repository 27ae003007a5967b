/*
 * Renders an achievements section for the discovery menu in Jetpack Compose. It starts with a
 * header row holding an Android image view and a title, then shows one element per menu row,
 * chosen by the row's type id. A LiveData source is deduplicated, mapped through a
 * MediatorLiveData into an AchievementCount and observed as Compose state. That state becomes the
 * count text and progress description passed to CountLabel. StyledText measures its text through a
 * SubcomposeLayout, and clicks and impressions reach the handler through small callable objects
 * built from it.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.distinctUntilChanged
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.util.AchievementViewConfig
import com.netflix.mediaclient.util.ModifierUtil
import com.netflix.nfgsdk.R
import app.button.ButtonSize
import app.button.ButtonVariant
import app.button.HawkinsButtonWithDefaults as ButtonWith
import app.config.options.ButtonSizeMapping as LabelTypography
import app.config.options.ConfigOptionU as TitleTypography
import app.config.options.Typography2
import app.textcomponents.TokenText
import themes.tokenColor
import app.json2.MenuModel

// Decoded strings
val titleTestTag = OpenAchievementsLambda.decode("")
val s1ParamName = OpenAchievementsLambda.decode("")
val columnTestTag = OpenAchievementsLambda.decode("")
val listParamName = OpenAchievementsLambda.decode("")
/**
 * Each row's type id is compared with this key and the two other type keys in the when; a row
 * whose id matches none of them renders nothing.
 */
val achievementTypeKey = OpenAchievementsLambda.decode("")
val leadingTestTag = OpenAchievementsLambda.decode("")
val styledTextTraceKey = OpenAchievementsLambda.decode("")
val renderTraceKey = OpenAchievementsLambda.decode("")
val rowTraceKey = OpenAchievementsLambda.decode("")
val linkTestTag = OpenAchievementsLambda.decode("")
val countDataParamName = OpenAchievementsLambda.decode("")
val retryTypeKey = OpenAchievementsLambda.decode("")
val buttonTestTag = OpenAchievementsLambda.decode("")
val handlerParamName = OpenAchievementsLambda.decode("")
val retryTestTag = OpenAchievementsLambda.decode("")
val viewTestTag = OpenAchievementsLambda.decode("")
val linkTypeKey = OpenAchievementsLambda.decode("")
val trailingTestTag = OpenAchievementsLambda.decode("")

/**
 * Lays out the header and then the menu rows in list order. showCount only gates the count label,
 * and retryButtonTextRes is the fallback text for both action buttons when a row has no text of
 * its own.
 */
@Composable
fun DiscoveryAchievementsSection(
    title: String,
    retryButtonTextRes: Int,
    showCount: Boolean,
    menuRows: List<MenuModel>,
    countviewData: LiveData<Any?>,
    handler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier,
) {
    val context = LocalContext.current
    // remember has no key, so the image config is computed once when this composable enters
    // composition and is kept across recompositions.
    val viewData = remember { AchievementViewConfig.imageResource(context) }

    // Each source update is mapped to an AchievementCount through a mediator (made once per source)
    val distinctCount = remember(countviewData) { countviewData.distinctUntilChanged() }
    val countMapper = AchievementCountMapper
    // Keyed on the deduplicated source, so a new countviewData instance produces a fresh mediator
    // instead of reusing the old one.
    val mappedCount = remember(distinctCount) { MediatorLiveData<AchievementCount?>() }
    // Wrapping addSource in remember registers the source once per mediator rather than on every
    // recomposition.
    remember(mappedCount) { mappedCount.addSource(distinctCount) { value -> mappedCount.value = countMapper(value) } }
    // No initial value is given, so the state holds null until the mediator first emits.
    val countState = mappedCount.observeAsState()

    // countState.value is the remember key, so both derived states are rebuilt each time the
    // mapped count changes; before the first emission they are derived from a null count.
    val countText = remember(countState.value) { derivedStateOf(deriveTextFromSeverity(countState, context)) }
    val progressDescription = remember(countState.value) { derivedStateOf(deriveProgressDescription(countState, context)) }

    val containerModifier = modifier.fillMaxWidth().wrapContentHeight()

    Box(modifier = containerModifier) {
        // The column is inset 28dp on each side and 44dp above and below, inside a box that spans
        // the full width.
        var modifierOuter = Modifier.padding(horizontal = 28.dp, vertical = 44.dp).wrapContentHeight()
        modifierOuter = ModifierUtil.withTag(modifierOuter, columnTestTag)
        Column(
            modifier = modifierOuter,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            val metadataContainerModifier = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally)
            Row(
                modifier = metadataContainerModifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The padding comes before the width, so the image content is 60dp wide and,
                // through aspectRatio 1, 60dp tall, while the padded slot takes 76dp of row width.
                var modifierImage = Modifier.padding(horizontal = 8.dp).width(60.dp).aspectRatio(1.0f)
                    .align(Alignment.CenterVertically)
                modifierImage = ModifierUtil.withTag(modifierImage, viewTestTag)

                // The factory and update objects are remembered per viewData, so AndroidView
                // receives the same instances across recompositions.
                AndroidView(
                    factory = remember(viewData) { AchievementViewFactory(viewData) },
                    modifier = modifierImage,
                    update = remember(viewData) { ImageViewResourceSetter(viewData) }
                )

                var textModifier = Modifier.wrapContentWidth().padding(horizontal = 8.dp)
                    .align(Alignment.CenterVertically)
                textModifier = ModifierUtil.withTag(textModifier, titleTestTag)

                // The title is drawn in the primary text token color with TitleTypography and
                // minLines 2.
                StyledText(
                    text = title,
                    color = tokenColor(Token.Color.PrimaryText),
                    modifier = textModifier,
                    typography = TitleTypography,
                    minLines = 2
                )
            }

            // Rows are emitted in list order, and every matching row adds its own element to the
            // column.
            for (row in menuRows) {
                val type = row.type.id
                val progressText = row.text

                when (type) {
                    achievementTypeKey -> {
                        // With showCount false an achievement row emits nothing, although the
                        // count pipeline above still runs.
                        if (showCount) {
                            CountLabel(
                                countText.value,
                                progressDescription.value,
                                row,
                                handler,
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }

                    retryTypeKey -> {
                        // Keyed on Unit, the impression block runs once when this branch enters
                        // composition and is not restarted by recomposition.
                        LaunchedEffect(Unit, ContinueToPlayImpressionCoroutine(handler))

                        var modifierRetry = Modifier.align(Alignment.CenterHorizontally).fillMaxWidth()
                            .padding(top = 12.dp)
                        modifierRetry = ModifierUtil.withTag(modifierRetry, retryTestTag)

                        val style = ButtonVariant.PRIMARY
                        // The row's own text wins; the string resource is used only when row.text
                        // is null.
                        val buttonText = progressText ?: stringResource(id = retryButtonTextRes)
                        val size = ButtonSize.STANDARD

                        ButtonWith(
                            style = style,
                            text = buttonText,
                            onClick = ContinueToPlayAction(handler),
                            modifier = modifierRetry,
                            size = size
                        )
                    }

                    linkTypeKey -> {
                        // Also keyed on Unit, so the impression for this link is reported once
                        // while the branch stays in composition.
                        LaunchedEffect(Unit, ContinueToPlayImpressionTracker(handler))

                        var modifierLink = Modifier.align(Alignment.CenterHorizontally).fillMaxWidth()
                            .padding(top = 12.dp)
                        modifierLink = ModifierUtil.withTag(modifierLink, linkTestTag)

                        val style = ButtonVariant.PRIMARY
                        val buttonText = progressText ?: stringResource(id = retryButtonTextRes)
                        val size = ButtonSize.STANDARD

                        // Same look and text fallback as the retry button, but the click goes
                        // through OpenAchievementsAction instead of ContinueToPlayAction.
                        ButtonWith(
                            style = style,
                            text = buttonText,
                            onClick = OpenAchievementsAction(handler),
                            modifier = modifierLink,
                            size = size
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * Text composable whose measurement is delegated to a SubcomposeLayout. The measure policy is
 * remembered against every parameter except the modifier, so a change to any of them, including a
 * new onTextLayout lambda, builds a new policy.
 */
@Composable
fun StyledText(
    text: String,
    color: Color,
    modifier: Modifier,
    typography: Typography2,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: TextDecoration? = null,
    textAlign: TextAlign? = null,
    fontWeight: TextUnit = TextUnit.Unspecified,
    textStyleOverride: TextOverflow = TextOverflow.Ellipsis,
    includeFontPadding: Boolean = true,
    maxLines: Int = 1,
    minLines: Int,
    onTextLayout: (TextLayoutResult) -> Unit = NoOpTextLayoutCallback.noOp
) {
    val measurePolicy = remember(
        text,
        color,
        typography,
        fontSize,
        fontStyle,
        textAlign,
        fontWeight,
        textStyleOverride,
        includeFontPadding,
        maxLines,
        minLines,
        onTextLayout
    ) {
        StyledTextMeasurePolicy(
            text,
            color,
            typography,
            fontSize,
            fontStyle,
            textAlign,
            fontWeight,
            textStyleOverride,
            includeFontPadding,
            maxLines,
            minLines,
            onTextLayout
        )
    }
    // Measurement and placement are done entirely by the remembered policy; this call only
    // attaches the modifier.
    SubcomposeLayout(modifier = modifier, measurePolicy = measurePolicy)
}

/**
 * Draws one of two versions of the achievements button. It shows a plain secondary button when
 * progressText is null. Otherwise it shows a button with a leading label and trailing progress
 * text laid over it.
 */
@Composable
fun CountLabel(
    progressText: String?,
    progressDescription: String?,
    row: MenuModel,
    handler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier
) {
    // row.text is used as the label in both branches and falls back to the discovery achievements
    // string resource when null.
    val defaultButtonText = row.text

    // With no count text the button carries the label itself and opens achievements through
    // OpenAchievementsLambda.
    if (progressText == null) {
        val modifierButton = modifier.fillMaxWidth().padding(top = 8.dp)
        val modifierWithTag = ModifierUtil.withTag(modifierButton, buttonTestTag)

        ButtonWith(
            style = ButtonVariant.SECONDARY,
            text = defaultButtonText ?: stringResource(id = R.string.g2g_discovery_achievements_button),
            onClick = OpenAchievementsLambda(handler),
            modifier = modifierWithTag,
            size = ButtonSize.STANDARD
        )
    } else {
        // The button forms the background layer, and the Row drawn after it sits on top inside the
        // same Box.
        Box(modifier = Modifier) {
            val buttonModifier = modifier.fillMaxWidth().padding(top = 8.dp)
            // The semantics block is remembered per progressDescription, so accessibility services
            // read this description for the button instead of its blank text.
            val descriptionSetter = remember(progressDescription) { ContentDescriptionSetter(progressDescription) }
            val buttonWithTag = ModifierUtil.withTag(
                buttonModifier.semantics(properties = descriptionSetter).align(Alignment.CenterStart),
                buttonTestTag
            )

            // The button text is a single space, so the button shows no label of its own; the
            // visible text comes from the Row overlay.
            ButtonWith(
                style = ButtonVariant.SECONDARY,
                text = " ",
                onClick = AchievementsProgressClickAction(handler),
                modifier = buttonWithTag,
                size = ButtonSize.STANDARD
            )

            // matchParentSize gives the Row the Box's size, which the button sets. The 8dp top
            // padding matches the button's top padding, so the text centres on the button, and
            // SpaceBetween pushes the label to the start and the progress to the end, 12dp in from
            // each side.
            Row(
                modifier = Modifier.padding(top = 8.dp).padding(horizontal = 12.dp).matchParentSize(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TokenText(
                    defaultButtonText ?: stringResource(id = R.string.g2g_discovery_achievements_button),
                    tokenColor(Token.Color.PrimaryText),
                    ModifierUtil.withTag(Modifier, leadingTestTag),
                    LabelTypography,
                    textAlign = TextAlign.Start
                )

                // The trailing progress text is end-aligned, so it keeps to the right edge
                // whatever its length.
                TokenText(
                    progressText,
                    tokenColor(Token.Color.PrimaryText),
                    ModifierUtil.withTag(Modifier, trailingTestTag),
                    LabelTypography,
                    textAlign = TextAlign.End
                )
            }
        }
    }
}
