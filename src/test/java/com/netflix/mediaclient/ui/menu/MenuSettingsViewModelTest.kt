package com.netflix.mediaclient.ui.menu

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import android.content.ComponentName
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.defaults.ActivityHolder
import app.defaults.GlideImageRepository
import app.defaults.ImageRepositoryProvider
import app.gamecards.RETRY_TAG
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import com.benasher44.uuid.uuid4
import com.netflix.games.discovery.models.GraphQLGame
import com.netflix.mediaclient.ui.menu.GameSectionState.SectionLoadingState
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import app.stats.StatsScope
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The games menu's paging, failure and retry rules, over a repository that answers pages it is given. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MenuSettingsViewModelTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun show(model: MenuSettingsViewModel) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent { ImageRepositoryProvider.ProvideImageRepository(GlideImageRepository(ActivityHolder(it))) { MenuActivity.MenuContent(model) } }
        }
    }

    /** Answers each GameMenuPage query with the next page in [answers] (null: a failure); waits on [gate] if set. */
    private class PagedRepository(vararg answers: GameMenuPage?) : GraphQLRepository {
        val pages = ArrayDeque(answers.toList())
        val asked = mutableListOf<GameMenuPageQuery>()
        var gate: CompletableDeferred<Unit>? = null

        override suspend fun query(query: Query<*>, args: StatsScope?, operationName: String?, isPersisted: Boolean, varsJson: String?): Any {
            gate?.await()
            asked += query as GameMenuPageQuery
            val page = pages.removeFirst() ?: throw IllegalStateException("refused")
            return ApolloResponse.Builder(query, uuid4(), GameMenuPageQuery.Data(page)).build()
        }

        override suspend fun mutate(mutation: Mutation<*>, operationName: String?, varsJson: String?): Any = error("no mutations")
    }

    private fun game(id: String) = GraphQLGame(id, "Game $id", null)

    private fun page(vararg sections: GameMenuSection) = GameMenuPage("Games", null, null, sections.toList())

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aRowScrolledToItsEndGetsItsNextGamesUntilItHasNoMore() {
        val repo = PagedRepository(
            page(GameMenuSection("new", "New", listOf(game("1")), hasMore = true, cursor = "1")),
            page(GameMenuSection("new", "New", listOf(game("2")), hasMore = false, cursor = "2")),
        )
        val model = MenuSettingsViewModel { repo }
        model.fetchGamePage()
        idle()
        model.fetchMoreGames(model.gamePageState.value.gameSectionsStates.single())
        idle()
        val row = model.gamePageState.value.gameSectionsStates.single()
        assertEquals(listOf("1", "2"), row.data.games.map { it.id })
        assertFalse(row.data.hasMore)
        assertEquals("new" to "1", repo.asked.last().sectionId to repo.asked.last().cursor)
        model.fetchMoreGames(row) // nothing more to fetch: no query
        idle()
        assertEquals(2, repo.asked.size)
    }

    @Test
    fun aRowWhoseNextGamesFailShowsRetryAndTheRetryFetchesAgain() {
        val repo = PagedRepository(
            page(GameMenuSection("new", "New", listOf(game("1")), hasMore = true, cursor = "1")),
            null,
            page(GameMenuSection("new", "New", listOf(game("2")), hasMore = false, cursor = "2")),
        )
        val model = MenuSettingsViewModel { repo }
        model.fetchGamePage()
        idle()
        model.fetchMoreGames(model.gamePageState.value.gameSectionsStates.single())
        idle()
        assertEquals(SectionLoadingState.FAILED, model.gamePageState.value.gameSectionsStates.single().sectionLoadingState)
        show(model)
        compose.onNodeWithTag(RETRY_TAG).performClick()
        compose.waitForIdle()
        idle()
        assertEquals(listOf("1", "2"), model.gamePageState.value.gameSectionsStates.single().data.games.map { it.id })
    }
}
