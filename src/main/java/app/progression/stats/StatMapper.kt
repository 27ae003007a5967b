package app.progression.stats

import com.netflix.cl.model.game.StatItem
import com.netflix.games.progression.stats.StatRecord
import com.netflix.games.progression.stats.db.Stat
import java.util.UUID

/** Turns the game's stat records into stored stats, and stored stats into client-logging items. */
object StatMapper {
    /** A new stored stat for [profileGuid] (its [Stat.type]), not yet tried. */
    fun toStat(record: StatRecord, profileGuid: String): Stat {
        val id = UUID.randomUUID().toString()
        return Stat(id, profileGuid, record.name, record.value, 0L, 0, id)
    }

    fun toStatItem(stat: Stat): StatItem = StatItem(stat.name, stat.subscriptionKey, stat.value.toString())
}
