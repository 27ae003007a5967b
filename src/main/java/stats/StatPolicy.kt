package stats

import app.progression.stats.StatMapper
import com.netflix.cl.model.game.StatItem
import com.netflix.games.progression.stats.db.Stat

/** The stat-sync rules: a stat the backend refused (-8) is tried again while within [retryWindow] of its first try. */
object StatPolicy {
    /** How long after its first failed send a refused stat is still tried again: one day. */
    @JvmField
    val retryWindow: Long = 24L * 60 * 60 * 1000

    @JvmStatic
    fun toStatItem(stat: Stat): StatItem = StatMapper.toStatItem(stat)
}
