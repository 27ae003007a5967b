package gamesdata

/** Where the player's games data (their achievements summary) came from. */
enum class GamesDataSource { DEFAULT, CACHE, NETWORK }

/** The player's games data: still loading, or ready (from [GamesDataSource]). */
sealed interface GamesData {
    data object Loading : GamesData

    data class Ready(val source: GamesDataSource) : GamesData

    companion object {
        fun ready(source: GamesDataSource): GamesData = Ready(source)
    }
}
