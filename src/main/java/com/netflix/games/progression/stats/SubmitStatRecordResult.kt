package com.netflix.games.progression.stats

/** The answer to a submitted stat: the stat the backend accepted. */
class SubmitStatRecordResult(val submittedStat: StatRecord?) {
    override fun toString(): String = "SubmitStatRecordResult(submittedStat=$submittedStat)"
}
