package gql

/** Apollo's Optional.Present: an input field that is given (the game-detail requests' name for it). */
typealias OptionalValue<V> = com.apollographql.apollo3.api.Optional.Present<V>

/** Apollo's Optional.Absent: an input field that is not given (left to the server). */
typealias AchievementSyncRepository = com.apollographql.apollo3.api.Optional.Absent
