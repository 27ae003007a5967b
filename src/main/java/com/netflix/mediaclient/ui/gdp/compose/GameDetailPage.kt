/*
 * Renders a game detail screen as one vertically scrolling column of billboard, call-to-action
 * buttons, synopsis, modes, media carousel and footer, each fed from the page's parameters. The
 * preview fills that page from file-level string variables. Those variables get their values when
 * the file's top-level initializer calls initStrings, which runs every stored text through
 * decrypt. decrypt shares one lazily built character table across all calls, held in decodeTable.
 */
package com.netflix.mediaclient.ui.gdp.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.netflix.mediaclient.ui.gdp.compose.components.CallToActions
import com.netflix.mediaclient.ui.gdp.compose.components.Footer
import com.netflix.mediaclient.ui.gdp.compose.components.GameMotionBillboard
import com.netflix.mediaclient.ui.gdp.compose.components.MediaCarousel
import com.netflix.mediaclient.ui.gdp.compose.components.Modes
import com.netflix.mediaclient.ui.gdp.compose.components.Synopsis

/**
 * Stateless: all content and both callbacks come from the caller. fifthBillboardText is declared
 * after billboardFlag, so positional callers must follow this order rather than the numeric one.
 */
@Composable
fun GameDetailPage(firstBillboardText: String,
                   secondBillboardText: String,
                   thirdBillboardText: String,
                   fourthBillboardText: String,
                   sixthBillboardText: String,
                   billboardFlag: Boolean,

                   fifthBillboardText: String,
                   onPrimaryAction: () -> Unit,
                   onSecondaryAction: () -> Unit,
                   synopsis: String,
                   modes: List<String>,
                   media: List<String>,
                   footerItems: List<String>,
                   footerSections: Map<String, List<String>>,
                   modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, then fillMaxSize and scrolling. rememberScrollState
    // keeps the scroll offset across recompositions, so content taller than the screen stays
    // scrollable without losing position.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top) {
        // Texts are forwarded in numeric order first through sixth, followed by the flag. This
        // differs from the declaration order, where fifthBillboardText comes after billboardFlag.
        GameMotionBillboard(
            firstBillboardText,
            secondBillboardText,
            thirdBillboardText,
            fourthBillboardText,
            fifthBillboardText,
            sixthBillboardText,
            billboardFlag

        )
        // Sections stack top to bottom in call order. Both callbacks are passed through unchanged,
        // so the page adds no click handling of its own.
        CallToActions(onPrimaryAction, onSecondaryAction)
        Synopsis(synopsis)
        Modes(modes)
        MediaCarousel(media)
        Footer(footerItems, footerSections)
    }
}

/**
 * Preview entry point for the IDE: it composes the page with fixed arguments and no-op callbacks.
 */
@Composable
@Preview
fun GameDetailPagePreview() {
    // The cyan box sits behind the page, whose own modifier paints black, so any area the page
    // does not cover shows cyan.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Cyan)) {
        // Arguments are positional: previewGameIdArg lands in thirdBillboardText, previewParamD in
        // fourth, footerText in sixth, true in billboardFlag and the later "" in
        // fifthBillboardText.
        GameDetailPage(
            "",
            "",
            previewGameIdArg,
            previewParamD,
            footerText,
            true,
            "",
            {},
            {},
            previewParamJ,
            listOf(previewListA1, previewListA2),
            listOf(previewListB1, previewListB2),
            listOf(previewTagsA, previewTagsB, previewTagsC),
            mapOf(
                previewSectionKeyA to listOf(previewDetailsA1, previewDetailsA2, previewDetailsA3),
                previewSectionKeyB to listOf(previewDetailsB1),
                previewSectionKeyC to listOf(previewDetailsC1),
                previewSectionKeyD to listOf(previewDetailsD1, previewDetailsD2, previewDetailsD3, previewDetailsD4),
                previewSectionKeyE to listOf(previewDetailsE1)
            ),
            Modifier.background(Color.Black)
        )
    }
}

/**
 * Cache shared by every decrypt call; it stays null until the first call builds it.
 */
var decodeTable: CharArray? = null
/**
 * Each of these variables starts as "" and holds its final value only after initStrings has run.
 */
internal var previewSectionKeyE: String = ""
internal var previewGameIdArg: String = ""
internal var previewSectionKeyD: String = ""
internal var previewDetailsB1: String = ""
internal var previewDetailsD4: String = ""
internal var previewTagsB: String = ""
internal var previewDetailsA3: String = ""
internal var previewListA2: String = ""
internal var paramNameH: String = ""
internal var previewTagsA: String = ""
internal var previewListA1: String = ""
internal var paramNameG: String = ""
internal var previewDetailsD2: String = ""
internal var previewSectionKeyB: String = ""
internal var previewDetailsC1: String = ""
internal var previewParamJ: String = ""
internal var previewListB1: String = ""
internal var previewSectionKeyC: String = ""
internal var paramNameL: String = ""
internal var previewDetailsA2: String = ""
internal var previewDetailsD1: String = ""
internal var previewSectionKeyA: String = ""
internal var paramNameN: String = ""
internal var previewParamD: String = ""
internal var paramNameA: String = ""
internal var previewListB2: String = ""
internal var previewDetailsA1: String = ""
internal var previewTraceTag: String = ""
internal var paramNameI: String = ""
internal var paramNameM: String = ""
internal var previewDetailsE1: String = ""
internal var previewDetailsD3: String = ""
internal var paramNameB: String = ""
internal var paramNameC: String = ""
internal var gameDetailTraceTag: String = ""
internal var previewTagsC: String = ""
internal var paramNameD: String = ""
internal var modesListNullMessage: String = ""
internal var footerText: String = ""
internal var textParamName: String = ""
internal var nullCheckMessageF: String = ""

// Decodes all string constants of this file; run once at class initialization.
fun initStrings(reinitialize: Boolean) {
    if (reinitialize) {
        initStrings(false)
    }
    // Each assignment replaces the variable with decrypt's output, so the text depends on the
    // shared table being built consistently.
    paramNameA = decrypt("")
    previewListB2 = decrypt("")
    paramNameB = decrypt("")
    previewDetailsC1 = decrypt("")
    previewDetailsA2 = decrypt("")
    previewDetailsD4 = decrypt("")
    previewSectionKeyE = decrypt("")
    textParamName = decrypt("")
    footerText = decrypt("")
    previewListA2 = decrypt("")
    previewDetailsE1 = decrypt("")
    previewDetailsD1 = decrypt("")
    paramNameM = decrypt("")
    previewTraceTag = decrypt("")
    paramNameC = decrypt("")
    previewListB1 = decrypt("")
    previewSectionKeyC = decrypt("")
    previewDetailsD3 = decrypt("")
    previewSectionKeyD = decrypt("")
    paramNameD = decrypt("")
    previewGameIdArg = decrypt("")
    paramNameL = decrypt("")
    modesListNullMessage = decrypt("")
    paramNameN = decrypt("")
    previewParamD = decrypt("")
    nullCheckMessageF = decrypt("")
    paramNameH = decrypt("")
    previewParamJ = decrypt("")
    gameDetailTraceTag = decrypt("")
    previewTagsB = decrypt("")
    previewTagsA = decrypt("")
    previewDetailsA1 = decrypt("")
    previewSectionKeyB = decrypt("")
    paramNameI = decrypt("")
    previewDetailsA3 = decrypt("")
    previewDetailsD2 = decrypt("")
    previewDetailsB1 = decrypt("")
    previewListA1 = decrypt("")
    previewTagsC = decrypt("")
    previewSectionKeyA = decrypt("")
    paramNameG = decrypt("")
}

// XORs each char with a lazily built pseudo-random key table.
fun decrypt(encoded: String): String {
    // The table is built on the first call and stored before it is filled, and every later call
    // reuses the stored array.
    val table = decodeTable ?: run {
        val newTable = CharArray(32767)
        decodeTable = newTable
        var key = 3
        for (index in newTable.indices) {
            // Each entry is derived from the previous key and the index, and masking with 0x7FFF
            // keeps every value within 0 to 32767.
            key = ((key xor index) * 94 + 63) and 0x7FFF
            newTable[index] = key.toChar()
        }
        newTable
    }
    // A new CharArray is zero-filled, so adding the XOR result to it simply stores that result.
    val data = CharArray(encoded.length)
    val source = encoded.toCharArray()
    for (index in encoded.indices) {
        data[index] = (data[index] + (source[index].code xor table[index].code)).toChar()
    }
    return String(data)
}

/**
 * Evaluating this top-level val runs initStrings(false) during the file's static initialization,
 * before the variables are read. The stored value itself is Unit.
 */
private val staticInit = initStrings(false)
