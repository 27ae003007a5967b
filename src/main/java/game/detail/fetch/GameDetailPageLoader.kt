/*
 * Builds the nested variables for a page query keyed by the game slug and returns its
 * Recommendations payload. fetchPage assembles the variables from the inside out: status filters,
 * order and limit specs, a category name filter and a profile source. Three of these go into a
 * SessionHandle inside QueryParams alongside the slug. The query also carries the locale and two
 * RequestFactory requests. It is executed with the page id, and every value is rebuilt on each
 * call.
 */
package game.detail.fetch

import app.constants.AsyncOperation
import app.constants.CardSpec
import app.constants.Category
import app.constants.ContainerValue
import app.constants.FilterPair
import app.constants.LimitSpec
import app.constants.ListFilter
import app.constants.NameFilter
import app.constants.OrderSpec
import app.constants.PageParams
import app.constants.PreferenceUtils
import app.constants.Priority
import app.constants.ProfileSource
import app.constants.QueryParams
import app.constants.SearchParams
import app.constants.SessionHandle
import app.constants.SessionInfo
import app.constants.SessionParams
import app.constants.SessionQuery
import app.constants.SortOption
import app.constants.SyncTimes
import app.constants.ValueTriple
import app.constants.ViewSpec
import app.graphql.RequestFactory
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import h1.ApiException2
import gql.AchievementSyncRepository
import gql.OptionalValue
import queries.PageQuery
import queries.Recommendations

class GameDetailPageLoader(
    private val repository: GraphQLRepository,
    private val environment: RequestFactory,
    private val gameSlug: String,
    private val locale: String?,
    private val pageId: String?,
) {
    suspend fun fetchPage(): Recommendations {
        // limit100 is a single OptionalValue instance used in limitSpec, cardSpec and the
        // ValueTriple, so replacing it changes all three.
        val limit100 = OptionalValue(100)
        // Despite their names, these values are only placed into the query. The 3 becomes the last
        // ValueTriple argument, and the 100 becomes the second half of the FilterPair in
        // sortOption.
        val maxRetries = OptionalValue(3)
        val retryDelayMs = OptionalValue(100)
        val adBreaks = OptionalValue(listOf(AsyncOperation.STARTED))
        // slots filters on STARTED and toggles filters on FINISHED. sessionParams puts them in
        // slotA and slotC and leaves its other parameters at their defaults.
        val slots = Priority(OptionalValue(ListFilter(adBreaks)))
        val toggles = PreferenceUtils(OptionalValue(ListFilter(OptionalValue(listOf(AsyncOperation.FINISHED)))))
        val sessionParams = SessionParams(slotA = OptionalValue(slots), slotC = OptionalValue(toggles))
        val sortOption = OrderSpec(OptionalValue(FilterPair(OptionalValue(sessionParams), retryDelayMs)))
        // limitSpec rebuilds the same STARTED/FINISHED SessionParams shape inline instead of
        // reusing sessionParams, and pairs it with limit100. Editing one copy leaves the other
        // unchanged.
        val limitSpec = LimitSpec(
            OptionalValue(
                FilterPair(
                    OptionalValue(
                        SessionParams(
                            slotA = OptionalValue(Priority(OptionalValue(ListFilter(OptionalValue(listOf(AsyncOperation.STARTED)))))),
                            slotC = OptionalValue(PreferenceUtils(OptionalValue(ListFilter(OptionalValue(listOf(AsyncOperation.FINISHED)))))),
                        ),
                    ),
                    limit100,
                ),
            ),
        )
        // The second and third SearchParams slots are filled here, while cardSpec fills only the
        // first.
        val searchParams = ContainerValue(
            OptionalValue(
                SortOption(
                    OptionalValue(SearchParams(second = OptionalValue(limitSpec), third = OptionalValue(sortOption))),
                ),
            ),
        )
        // This filter feeds only the SessionInfo inside cardSpec.
        val languageFilter = NameFilter(
            OptionalValue(
                SyncTimes(
                    OptionalValue(
                        listOf(
                            Category.PRIMARY,
                            Category.SECONDARY,
                            Category.TERTIARY,
                        ),
                    ),
                ),
            ),
        )
        // The SessionQuery pairs a STARTED filter with languageFilter, sits in the sessionQuery
        // slot of SessionParams, and is paired with limit100.
        val cardSpec = CardSpec(
            OptionalValue(
                SortOption(
                    OptionalValue(
                        SearchParams(
                            first = OptionalValue(
                                PageParams(
                                    OptionalValue(
                                        FilterPair(
                                            OptionalValue(
                                                SessionParams(
                                                    sessionQuery = OptionalValue(
                                                        SessionQuery(
                                                            OptionalValue(ListFilter(OptionalValue(listOf(AsyncOperation.STARTED)))),
                                                            OptionalValue(SessionInfo(OptionalValue(languageFilter))),
                                                        ),
                                                    ),
                                                ),
                                            ),
                                            limit100,
                                        ),
                                    ),
                                ),
                            ),
                        ),
                    ),
                ),
            ),
        )
        // Only the third slot is set, with an OrderSpec built directly from
        // AchievementSyncRepository rather than an OptionalValue.
        val containerSpec = ProfileSource(
            OptionalValue(
                SortOption(
                    OptionalValue(
                        SearchParams(third = OptionalValue(OrderSpec(AchievementSyncRepository))),
                    ),
                ),
            ),
        )
        // The three specs map to handleA, handleB and handleC in that order. gameSlug is passed
        // outside the nested options.
        val variables = QueryParams(
            OptionalValue(
                ViewSpec(
                    OptionalValue(
                        ValueTriple(
                            OptionalValue(
                                SessionHandle(
                                    handleA = OptionalValue(searchParams),
                                    handleB = OptionalValue(cardSpec),
                                    handleC = OptionalValue(containerSpec),
                                ),
                            ),
                            limit100,
                            maxRetries,
                        ),
                    ),
                ),
            ),
            gameSlug,
        )
        // The locale is placed inside the query, while pageId goes separately to execute.
        val request = PageQuery(
            variables,
            locale,
            environment.createPrimaryRequest(),
            environment.createTertiaryRequest(),
        )
        // Only null data throws; any non-null Recommendations is returned as it is.
        return repository.execute(request, pageId).data
            ?: throw ApiException2(StringDecoder.decode(""), null)
    }

    companion object
}
