package com.netflix.games.progression.stats

import com.netflix.games.Callback

/** The stats API the game calls. */
interface StatsApi {
    /** The backend's aggregate of the stat [statKey], or the error code. */
    fun getAggregatedStat(statKey: String, callback: Callback<AggregatedStat>)

    /** Queues [statRecord] and sends it when it can. */
    fun submitStatRecord(statRecord: StatRecord)

    /** Queues [statRecord], sends it now and answers through [callback]. */
    fun submitStatRecordNow(statRecord: StatRecord, callback: Callback<SubmitStatRecordResult>)
}
