/*
 * Draws one game card inside a constraint layout: a square, rounded, bordered image, an unlabeled
 * text element, the game title and an optional caption. Each pass resets the shared ProvisionTask,
 * creates four slots and places one element in each slot. Elements after the image are positioned
 * through constraint blocks that refer to earlier slots. The composer remembers those blocks and
 * rebuilds one only when its reference slot changes. The title includes the sub-game name when one
 * exists.
 */
package app.gamecards

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netflix.games.discovery.models.GraphQLGame
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.imageloader.AsyncImage
import com.netflix.mediaclient.util.ModifierUtil
import com.netflix.nfgsdk.NfgResources
import app.text.TextComponents
import app.config.options.ConfigOptionG
import app.config.options.ConfigOptionH
import constraints.ProvisionTask
import constraints.SlotConstraints
import provision.ProvisionScope
import tokens.ColorTokens

class GameTile(
    val state: ProvisionTask,
    val onClick: () -> Unit,
    val game: GraphQLGame,
    val flags: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Nothing to redraw when the caller reports no changes.
        if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Reset the layout state before the slots are created anew.
        state.tasks.clear()
        state.helperId = 0
        // The scope is built once per state and stored in references, so later compositions reuse
        // it instead of creating a new one.
        var scope = state.references
        if (scope == null) {
            scope = ProvisionScope(state)
            state.references = scope
        }
        val owner = scope.owner as ProvisionTask
        // The slots are taken in a fixed order on every pass: the image goes to p1, the unlabeled
        // text to p2, the title to p3 and the caption to p4.
        val p1 = owner.newSlot()
        val p2 = owner.newSlot()
        val p3 = owner.newSlot()
        val p4 = owner.newSlot()
        // ScreenStateApplier ties the image to its parent's top, start and end, and
        // aspectRatio(1f) keeps its height equal to its width.
        val box = ProvisionTask.place(Modifier, p1, ScreenStateApplier).aspectRatio(1f)
        val shape = TileShapes.rounded
        // The same shape is used for clipping and for the 1 dp border, so the border follows the
        // clipped corners.
        val border = box.clip(shape).border(1.dp, colorResource(NfgResources.color.hawkins_surface_border_color_lighter_lighttheme, composer, 0), shape)
        AsyncImage(
            game.image,
            null,
            ModifierUtil.tagged(border, imageTag),
            null,
            null,
            ProgressContinuation.instance,
            null,
            ContentScale.Crop,
            0f,
            null,
            0,
            null,
            composer,
            12779568,
            0,
            3928,
        )

        // Remembers the constraint block for p2, which is positioned against p1. A new block is
        // built only when composer.changed(p1) reports a different slot or nothing has been stored
        // yet.
        composer.startReplaceableGroup(1157296644)
        val drawChanged = composer.changed(p1)
        var drawBlock = composer.rememberedValue()
        if (drawChanged || drawBlock == Composer.Empty) {
            drawBlock = GameSectionDrawLambda(p1)
            composer.updateRememberedValue(drawBlock)
        }
        composer.endReplaceableGroup()
        TextComponents.ThemedText(
            "",
            ProvisionTask.place(Modifier, p2, drawBlock as (SlotConstraints) -> Unit),
            null,
            null,
            ConfigOptionH.value,
            0L,
            null,
            null,
            0L,
            0,
            false,
            3,
            3,
            null,
            composer,
            24582,
            432,
            10220,
        )

        // Uses the same remember pattern for the title's block, which is also keyed on p1.
        composer.startReplaceableGroup(1157296644)
        val barChanged = composer.changed(p1)
        var barBlock = composer.rememberedValue()
        if (barChanged || barBlock == Composer.Empty) {
            barBlock = GameSectionBarLambda(p1)
            composer.updateRememberedValue(barBlock)
        }
        composer.endReplaceableGroup()
        val title = ModifierUtil.tagged(ProvisionTask.place(Modifier, p3, barBlock as (SlotConstraints) -> Unit), rowTag)
        // Shifts flags right by 3 and keeps the bits masked by 0xe; for example, flags 16 gives 2.
        val traceFlags = (flags shr 3) and 0xe
        composer.startReplaceableGroup(-925832919)
        if (isTraceInProgress()) {
            traceEventStart(-925832919, traceFlags, -1, traceKey)
        }
        val subTitle = game.subGame?.name
        // Without a sub-game the plain title is shown. With one, the title and the sub-game name
        // both fill the game_title_with_sub_game format string.
        val displayTitle = if (subTitle == null) {
            game.title
        } else {
            stringResource(NfgResources.string.game_title_with_sub_game, game.title, subTitle, composer, 0)
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        TextComponents.ThemedText(
            displayTitle,
            title,
            null,
            null,
            ConfigOptionH.value,
            0L,
            null,
            null,
            15.sp,
            TextOverflow.Ellipsis,
            true,
            0,
            2,
            null,
            composer,
            905994240,
            390,
            10476,
        )
        val header = game.caption
        // This group is opened and closed whether or not a caption exists, so the caption's
        // content can appear or disappear inside it.
        composer.startReplaceableGroup(-1587889018)
        if (header != null) {
            composer.startReplaceableGroup(1157296644)
            // The caption is positioned against the title's slot, so its block is keyed on p3
            // rather than p1.
            val headerChanged = composer.changed(p3)
            var headerBlock = composer.rememberedValue()
            if (headerChanged || headerBlock == Composer.Empty) {
                headerBlock = GameSectionHeaderLambda(p3)
                composer.updateRememberedValue(headerBlock)
            }
            composer.endReplaceableGroup()
            val headerModifier = ModifierUtil.tagged(ProvisionTask.place(Modifier, p4, headerBlock as (SlotConstraints) -> Unit), rowTag)
            TextComponents.StyledText(
                header,
                ColorTokens.resolve(Token.Color.captionText.key, composer),
                headerModifier,
                ConfigOptionG.value,
                0L,
                null,
                null,
                0L,
                TextOverflow.Ellipsis,
                true,
                0,
                1,
                null,
                composer,
                905972736,
                48,
                5360,
            )
        }
        composer.endReplaceableGroup()
    }

    companion object {
        /**
         * Each tag is computed once, through TextRestartLambda.decode, when the companion is
         * initialized.
         */
        val imageTag = TextRestartLambda.decode("")

        val rowTag = TextRestartLambda.decode("")

        val traceKey = TextRestartLambda.decode("")
    }
}
