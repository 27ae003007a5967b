package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * At component level: the game-detail page's synopsis, modes, media,
 * more details and related games show what they are given (GameDetailPage itself, with its
 * billboard and calls to action, is not in the build yet).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GameDetailComponentsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun synopsisModesMediaDetailsAndRelatedGamesShowTheirTexts() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            Column {
                Synopsis("Build an empire to stand the test of time.")
                Modes(listOf("Single player", "Hotseat"))
                MediaCarousel(listOf("Trailer"))
                MoreGameDetails(mapOf("Genre" to listOf("Strategy", "4X")))
                RelatedGamesRow(listOf("Chess", "Go"))
            }
        }
        listOf(
            "Build an empire to stand the test of time.", "Single player", "Hotseat", "Trailer",
            "Genre", "Strategy", "4X", "Chess", "Go",
        ).forEach { rule.onNodeWithText(it).assertExists() }
    }
}
