/*
 * Maps an achievement count to null when its total is zero or negative and otherwise returns it
 * unchanged. One shared instance is exposed.
 */
package unnamed

import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount

class NonZeroCountFilter : Function1<AchievementCount, AchievementCount?> {

    companion object {
        @kotlin.jvm.JvmField
        val nonZeroFilter: Function1<AchievementCount, AchievementCount?> = NonZeroCountFilter()
    }

    override fun invoke(count: AchievementCount): AchievementCount? {
        // Example: a total of 0 gives null, and a total of 5 returns the same count object.
        return if (count.total <= 0) null else count
    }
}
