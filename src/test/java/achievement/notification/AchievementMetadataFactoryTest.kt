package achievement.notification

import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementStatus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AchievementMetadataFactoryTest {
    @Test
    fun metadataListsUnlockedThenImagesThenLocked() {
        val metadata = AchievementMetadataFactory.createMetadata(
            listOf(
                Achievement("won", "Won", "", "won.png", AchievementStatus.Unlocked(null, true)),
                Achievement("explored", "Explored", "", null, AchievementStatus.Locked(null, false)),
            ),
        )!!
        assertArrayEquals(arrayOf("won"), metadata.first)
        assertArrayEquals(arrayOf("won.png"), metadata.second)
        assertArrayEquals(arrayOf("explored"), metadata.third)
        assertNull(AchievementMetadataFactory.createMetadata(emptyList()))
    }
}
