/*
 * Shows a text block as StyledText in a full-width column, with a preview that draws the stored
 * preview string on black inside a cyan full-screen column. Four string fields are filled by the
 * init function during top-level initialization, and the preview then checks dispatchState.
 */
package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import textui.StyledText

var textParamName:String = ""
var synopsisTraceKey:String = ""
@JvmField
var dispatchState = 2520
var synopsisPreviewText:String = ""
var synopsisPreviewTraceKey:String = ""

private val synopsisStringsLoaded: Unit = run {
    decodeSeed = 8116
    initSynopsisStrings(false)
}

@Composable
fun Synopsis(text: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        StyledText(text)
    }
}

@Composable
@Preview
fun SynopsisPreview() {
    Column(modifier = Modifier.fillMaxSize().background(Color.Cyan)) {
        Synopsis(synopsisPreviewText, Modifier.background(Color.Black))
    }
    // Scrambles dispatchState; once entered, this loop never returns.
    if ((dispatchState xor 0x9d8) != 0) {
        while (true) {
            val current = dispatchState
            when (current + 39) {
                66 -> {
                    dispatchState = (dispatchState xor 0xeaf) * 7 + current
                    dispatchState = dispatchState xor 0x150f
                }
                218 -> dispatchState = dispatchState xor 0x150f
                408 -> dispatchState = current xor 0x551
                495 -> {
                    // Kotlin masks an Int shift count to its low five bits, so shr 121 shifts by
                    // 25. For current 456 the result is 0.
                    dispatchState = current shr 121
                    dispatchState = (dispatchState xor 0xeaf) * 7 + current
                    dispatchState = dispatchState xor 0x150f
                }
            }
        }
    }
}

fun initSynopsisStrings(reload: Boolean) {
    // Passing false inward limits recursion to one level, and this call then decodes the fields
    // again.
    if (reload) {
        initSynopsisStrings(false)
    }
    textParamName = decodeString("")
    synopsisTraceKey = decodeString("")
    synopsisPreviewText = decodeString("")
    synopsisPreviewTraceKey = decodeString("")
}
