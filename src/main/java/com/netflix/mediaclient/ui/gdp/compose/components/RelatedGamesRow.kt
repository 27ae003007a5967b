/*
 * Lays out a list of strings as one row of StyledText items inside a full-width column, and
 * previews it with two titles. Its five string fields start empty and are filled by the init
 * function when the top-level properties initialize.
 */
package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import textui.StyledText

var previewTraceKey:String = ""
var rowTraceKey:String = ""
var listParamName:String = ""
var previewTitleSecond:String = ""
var previewTitleFirst:String = ""

/**
 * Must stay below the fields. Top-level initializers run in source order, so placing this earlier
 * would let the fields' empty defaults overwrite the decoded values.
 */
private val relatedGamesRowStringsLoaded: Unit = run {
    decodeSeed = 8116
    initRelatedGamesRowStrings(false)
}

@Composable
fun RelatedGamesRow(games: List<String>, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(modifier = Modifier) {
            for (game in games) {
                StyledText(game)
            }
        }
    }
}

@Composable
@Preview
fun RelatedGamesRowPreview() {
    Column(modifier = Modifier.fillMaxSize().background(Color.Cyan)) {
        RelatedGamesRow(listOf(previewTitleFirst, previewTitleSecond), Modifier.background(Color.Black))
    }
}

fun initRelatedGamesRowStrings(reload: Boolean) {
    // The inner call passes false, so recursion stops at one level and every field is assigned
    // twice.
    if (reload) {
        initRelatedGamesRowStrings(false)
    }
    previewTraceKey = decodeString("")
    rowTraceKey = decodeString("")
    listParamName = decodeString("")
    previewTitleSecond = decodeString("")
    previewTitleFirst = decodeString("")
}
