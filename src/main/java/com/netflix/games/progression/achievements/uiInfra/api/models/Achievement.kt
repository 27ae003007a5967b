package com.netflix.games.progression.achievements.uiInfra.api.models

/** An achievement as the achievements screens show it: its id, texts, image and status. */
class Achievement(
    @JvmField val id: String?,
    @JvmField val title: String,
    @JvmField val description: String,
    @JvmField val imageUrl: String?,
    @JvmField val status: AchievementStatus,
) {
    /** The image the achievement is shown with (what the CL metadata lists for each achievement). */
    @JvmField
    val key: String? = imageUrl

    /** The shrinker's names of [id] and [title] (the unlock banner reads them). */
    val a_3: String? get() = id
    val b: String get() = title

    override fun toString(): String = "Achievement(id=$id, title=$title, status=${status.javaClass.simpleName})"

    companion object {
        @JvmField
        var decodeKey: Int = 0

        /** The strings of this copy are plain: hands [value] back. */
        @JvmStatic
        fun decode(value: String): String = value
    }
}
