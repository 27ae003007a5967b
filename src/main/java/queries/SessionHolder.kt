package queries

/** The game-detail query under the name game.detail.fetch.GameDetailFetcher builds it by. */
typealias SessionHolder = com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery
