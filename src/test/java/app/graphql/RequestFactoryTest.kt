package app.graphql

import androidx.test.core.app.ApplicationProvider
import app.constants.ArtworkType
import app.constants.SectionType
import com.apollographql.apollo3.api.Optional
import com.netflix.mediaclient.util.SizeClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Pinot section requests sized by the client's density tier. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RequestFactoryTest {
    private fun factory(size: SizeClass) = RequestFactory(ClientConfig(size), ApplicationProvider.getApplicationContext())

    private fun count(filter: app.constants.SectionFilter): Int? =
        (filter.pagination.getOrNull())?.count?.getOrNull()

    @Test
    fun eachRequestAsksForTheItemCountOfTheTier() {
        assertEquals(110, count(factory(SizeClass.SMALL).createPrimaryRequest()))
        assertEquals(300, count(factory(SizeClass.LARGE).createPrimaryRequest()))
        assertEquals(100, count(factory(SizeClass.MEDIUM).createSecondaryRequest()))
        assertEquals(60, count(factory(SizeClass.SMALL).createSecondaryRequest()))
        assertEquals(100, count(factory(SizeClass.SMALL).createTertiaryRequest()))
        assertEquals(300, count(factory(SizeClass.LARGE).createTertiaryRequest()))
    }

    @Test
    fun sectionsCarryTheirOwnTypeAndDisplayOptions() {
        val secondary = factory(SizeClass.LARGE).createSecondaryRequest()
        val tertiary = factory(SizeClass.LARGE).createTertiaryRequest()

        assertEquals(SectionType.SECONDARY, secondary.section.getOrNull())
        assertEquals(ArtworkType.STANDARD, secondary.displayOptions.getOrNull()!!.artworkType!!.getOrNull())
        assertEquals(SectionType.TERTIARY, tertiary.section.getOrNull())
        assertEquals(Optional.Absent, tertiary.displayOptions)
    }
}
