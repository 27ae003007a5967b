/*
 * Models the outcome of discovery page and section requests as sealed types: each Success pins
 * status to SUCCESS and carries a non-null payload, while each Failure takes its status from the
 * caller, with an optional message and payload.
 */
package com.netflix.games.discovery.network

import app.json2.PageData
import app.json2.Profile2
import x7.EmptyResult

class DiscoveryNetwork {

    sealed interface DiscoveryPageResult {
        val status: EmptyResult

        data class Success(
            val page: PageData
        ) : DiscoveryPageResult {
            override val status = EmptyResult.SUCCESS
        }

        /**
         * A Failure may still hold a page, so check the subtype or status, not whether page is
         * null.
         */
        data class Failure(
            override val status: EmptyResult,
            val errorMessage: String? = null,
            val page: PageData? = null
        ) : DiscoveryPageResult
    }

    sealed interface DiscoverySectionResult {
        val status: EmptyResult

        data class Success(
            val section: Profile2
        ) : DiscoverySectionResult {
            override val status = EmptyResult.SUCCESS
        }

        data class Failure(
            override val status: EmptyResult,
            val errorMessage: String? = null,
            val section: Profile2? = null
        ) : DiscoverySectionResult
    }
}
