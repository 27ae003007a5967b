package app.optional

/** Apollo 3's Optional.Absent (a GraphQL input field left out), under the name the shrunk code gives it. */
typealias AchievementSyncRepository = com.apollographql.apollo3.api.Optional.Absent
