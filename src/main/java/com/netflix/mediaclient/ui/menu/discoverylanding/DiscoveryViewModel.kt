/*
 * Drives a discovery landing screen. It loads a page of sections from DiscoveryRepo for the menu
 * path and exposes that page, loading and connectivity state, the current game and a logo URL as
 * StateFlows. Taps and impressions are routed to tracking and to playback or command launches.
 * fetchGamePage replaces the view state, while fetchMoreSection and fetchMoreGamesForSection
 * extend the page already held, so they only have an effect once a page is loaded. Every page from
 * fetchGamePage passes through processPageData, which lifts a leading single-item section into
 * currentGameState.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appcontext.ApplicationHolder
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.discrete.Presented
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementPageData.PageData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData.SingleItemSectionData
import com.netflix.games.discovery.cl.DiscoveryCl
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.InternetState
import com.netflix.mediaclient.util.ConnectivityUtils
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.PushCommandResolver
import exceptions.MissingDataException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.TaggedLogger
import sections.PaginatedSection
import tracking.ClickCommand
import tracking.ClickCommandDefaults

/**
 * The repo supplies page and section data, the DiscoveryCl instance receives logging and tracking,
 * and menuSettingType.path selects which page is fetched. Click and impression tracking runs on
 * dataProcessingDispatcher, which defaults to Dispatchers.Default and can be swapped, for example
 * in tests.
 */
class DiscoveryViewModel(
    private val discoveryRepo: DiscoveryRepo,
    private val discoveryCl: DiscoveryCl,
    private val menuSettingType: MenuSettingType,
    private val dataProcessingDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : ViewModel() {

    /**
     * Single source of screen content. Its data and pageLoadingState fields are what the loading,
     * paging and network methods below read and replace.
     */
    private val discoveryViewStateMutable = MutableStateFlow(DiscoveryViewState())
    val discoveryViewState: StateFlow<DiscoveryViewState> = discoveryViewStateMutable.asStateFlow()

    /**
     * Starts ONLINE, so no offline notice shows before onNetworkChange has run at least once.
     */
    private val internetStateMutable = MutableStateFlow(InternetState.ONLINE)
    val internetState: StateFlow<InternetState> = internetStateMutable.asStateFlow()

    /**
     * The title is seeded from a stored string preference, so a title saved by processPageData in
     * an earlier session can show before any fetch finishes. The data field is only filled later,
     * by processPageData.
     */
    private val currentGameMutable =
        MutableStateFlow(
            CurrentGame(
                title = PreferenceUtils.getString(
                    ApplicationHolder.application,
                    CurrentGame.iGk(""),
                    ""
                )
            )
        )
    val currentGameState: StateFlow<CurrentGame> = currentGameMutable.asStateFlow()

    /**
     * Seeded from a stored preference and turned from a nullable result into "" when missing, so
     * collectors always get a non-null string.
     */
    private val gamesLogoMutable = MutableStateFlow(
        PreferenceUtils.getString(
            ApplicationHolder.application,
            CurrentGame.iGk(""),
            ""
        ).orEmpty()
    )
    val gamesLogoState: StateFlow<String> = gamesLogoMutable.asStateFlow()

    /**
     * Returns the page unchanged and only updates side state. It acts only when the first section
     * is a SingleItemSectionData; an empty section list or any other first section leaves
     * currentGameState untouched.
     */
    private fun processPageData(data: PageData): PageData {
        data.sections.firstOrNull()?.let { firstSection ->
            if (firstSection is SingleItemSectionData) {
                // Stays null when the game info has no title text, so the copy below keeps the
                // previous title but still swaps in the new section.
                var entityId: String? = null
                firstSection.item.gameInfo?.node?.details?.title?.text?.let {
                    entityId = it
                    // A failed preference write is only logged, so it never stops the state update
                    // that follows.
                    runCatching {
                        PreferenceUtils.putString(
                            ApplicationHolder.application,
                            CurrentGame.iGk(""),
                            it
                        )
                    }.onFailure { runtimeException ->
                        Log.w(logTag, CurrentGame.iGk("") + runtimeException)
                    }
                }
                currentGameMutable.update { currentState ->
                    currentState.copy(
                        title = entityId ?: currentState.title,
                        data = firstSection,
                    )
                }
            }
        }
        return data
    }

    /**
     * Full (re)load. Logs the start, then resets the whole view state to LOADING, which drops any
     * previously loaded data before the request runs.
     */
    fun fetchGamePage() {
        discoveryCl.logPageLoadStarted()
        discoveryViewStateMutable.update {
            DiscoveryViewState(pageLoadingState = LoadingState.LOADING)
        }
        viewModelScope.launch {
            // Exceptions from fetchPage are caught here. On failure the state becomes a fresh
            // ERROR state with data null, which is the condition onNetworkChange checks before
            // retrying.
            val discoveryResponse = runCatching {
                discoveryRepo.fetchPage(
                    menuSettingType.path,
                )
            }.onFailure { exceptionResult ->
                discoveryCl.logError(CurrentGame.iGk("") + exceptionResult)
                discoveryViewStateMutable.update {
                    DiscoveryViewState(pageLoadingState = LoadingState.ERROR)
                }
            }
            if (discoveryResponse.isSuccess) {
                // A successful response still counts as an error when it has no page: a null
                // response, pageResult or page leads to the else branch.
                val discoveryPageData = discoveryResponse.getOrNull()?.pageResult?.page?.let { PageData(it) }
                if (discoveryPageData != null) {
                    // processPageData runs inside this update, so currentGameState is refreshed
                    // from the same page that becomes the visible data, and loading ends as IDLE.
                    discoveryViewStateMutable.update { currentState ->
                        currentState.copy(
                            data = processPageData(
                                data = discoveryPageData
                            ),
                            pageLoadingState = LoadingState.IDLE
                        )
                    }
                } else {
                    discoveryCl.logError(CurrentGame.iGk(""))
                    discoveryViewStateMutable.update {
                        DiscoveryViewState(pageLoadingState = LoadingState.ERROR)
                    }
                }
                // The logo is taken from the first header only and is handled whenever the request
                // succeeds, even when the page itself was missing. A blank or absent URL leaves
                // both the stored preference and gamesLogoState unchanged.
                discoveryResponse
                    .getOrNull()
                    ?.headers
                    ?.firstOrNull()
                    ?.logo
                    ?.url
                    ?.takeIf {
                        it.isNotBlank()
                    }
                    ?.let { gamesLogo ->
                        PreferenceUtils.putString(
                            ApplicationHolder.application,
                            CurrentGame.iGk(""),
                            gamesLogo
                        )
                        gamesLogoMutable.update { currentLogoState ->
                            gamesLogo
                        }
                    }
            }
        }
    }

    /**
     * Loads the next batch for one section using its sectionId and endCursor. Only
     * PaginatedSection inputs trigger a request.
     */
    fun fetchMoreGamesForSection(
        section: ServerElementSectionData
    ) {
        when (section) {
            is PaginatedSection -> {
                viewModelScope.launch {
                    val coYoResponse = runCatching {
                        discoveryRepo.fetchSectionItems(
                            section.sectionId,
                            section.endCursor
                        )
                    }.onFailure { exceptionResult ->
                        discoveryCl.logError(CurrentGame.iGk("") + exceptionResult)
                        // On failure the state only leaves loading as IDLE; the existing page
                        // stays as it was.
                        discoveryViewStateMutable.update { currentState ->
                            currentState.copy(pageLoadingState = LoadingState.IDLE)
                        }
                    }

                    if (coYoResponse.isSuccess) {
                        // A null successful result changes nothing. If no page is loaded yet,
                        // currentState.data stays null and the fetched items are dropped.
                        coYoResponse.getOrNull()?.let { sectionData ->
                            discoveryViewStateMutable.update { currentState ->
                                currentState.copy(
                                    data = currentState.data?.let { existingServerData ->
                                        val sectionIndex = section.index
                                        // Only the requested section takes the newly loaded items
                                        val updatedSections =
                                            existingServerData.sections.mapIndexed { index, sectionItem ->
                                                if (index == sectionIndex) {
                                                    // The section at section.index gets the new
                                                    // sectionResult and the end cursor read from that
                                                    // result. With no further page the cursor becomes
                                                    // null. Row, shelf and gallery sections are handled
                                                    // alike; any other section type at that index is
                                                    // kept unchanged.
                                                    when (sectionItem) {
                                                        is ServerElementSectionData.RowSectionData ->
                                                            sectionItem.copy(
                                                                sectionResult = sectionData,
                                                                endCursor = sectionData.rowSection?.node
                                                                    ?.connection?.pageInfo?.endCursor,
                                                                entities = sectionItem.items,
                                                            )

                                                        is ServerElementSectionData.ShelfSectionData ->
                                                            sectionItem.copy(
                                                                sectionResult = sectionData,
                                                                endCursor = sectionData.shelfSection?.node
                                                                    ?.connection?.pageInfo?.endCursor,
                                                                entities = sectionItem.items,
                                                            )

                                                        is ServerElementSectionData.GallerySectionData ->
                                                            sectionItem.copy(
                                                                sectionResult = sectionData,
                                                                endCursor = sectionData.gallerySection?.node
                                                                    ?.connection?.pageInfo?.endCursor,
                                                                entities = sectionItem.items,
                                                            )

                                                        else -> sectionItem
                                                    }
                                                } else {
                                                    sectionItem
                                                }
                                            }
                                        // Rebuilds the page with the same page object and the new
                                        // section list, so the sections at other indices stay the
                                        // same objects.
                                        PageData(existingServerData.page, updatedSections)
                                    },
                                    pageLoadingState = LoadingState.IDLE
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                DiscoveryViewState(
                    pageLoadingState = LoadingState.IDLE,
                )
            }
        }
    }

    /**
     * Requests the next set of sections after the cursor stored in currentData. The result is
     * combined with whatever data the state holds when the response arrives, not with currentData
     * itself.
     */
    fun fetchMoreSection(currentData: PageData) {
        viewModelScope.launch {
            val discoveryResponse = runCatching {
                // A missing sectionConnection or pageInfo gives a null cursor, which is passed on
                // to the repo as it is.
                val endCursor =
                    currentData.page.sectionConnection
                        ?.pageInfo
                        ?.endCursor
                discoveryRepo.fetchMoreSections(
                    menuSettingType.path,
                    endCursor,
                ).pageResult?.page
                    ?: throw MissingDataException(
                        CurrentGame.iGk(""),
                        null,
                    )
            }.onFailure { exception ->
                discoveryCl.logError(CurrentGame.iGk("") + exception)
                // A failed paging request only ends loading as IDLE and keeps the sections already
                // shown.
                discoveryViewStateMutable.update { currentState ->
                    currentState.copy(pageLoadingState = LoadingState.IDLE)
                }
            }
            if (discoveryResponse.isSuccess) {
                // PageData is built from the new page and the current data; when the state held no
                // data, that second argument is null.
                discoveryResponse.getOrNull()?.let { sectionData ->
                    discoveryViewStateMutable.update { currentState ->
                        currentState.copy(
                            data = PageData(
                                sectionData,
                                currentState.data
                            ),
                            pageLoadingState = LoadingState.IDLE
                        )
                    }
                }
            }
        }
    }

    /**
     * Dispatches a tap by entity type. Each handled type creates one action id, which links the
     * tracking events to the command or playback that follows. Entity types not matched here are
     * ignored.
     */
    fun onEntityClicked(
        entityData: ServerElementEntityData,
        context: Context
    ) {
        when (entityData) {
            is ServerElementEntityData.AppIconEntityData -> {
                val tas = discoveryCl.createActionId()
                val actions = entityData.item.actions
                val primaryAction = actions?.primaryAction
                val actionType = primaryAction?.type
                // Maps the primary action type to a command name for click tracking. Any unmatched
                // or null type gives null, and the click is still tracked.
                val commandName = when (actionType) {
                    CurrentGame.iGk("") -> CurrentGame.iGk("")
                    CurrentGame.iGk("") -> CurrentGame.iGk("")
                    else -> null
                }
                // Tracking runs on the data dispatcher and is skipped when trackingInfo is null.
                // Start and end are sent back to back under the same action id.
                viewModelScope.launch(dataProcessingDispatcher) {
                    entityData.trackingInfo?.let { trackingInfo ->
                        val clickCommand = ClickCommand(
                            commandName,
                            trackingInfo,
                            ClickCommandDefaults.source
                        )
                        discoveryCl.startCommand(clickCommand)
                        discoveryCl.endCommand(tas, clickCommand)
                    }
                }
                // One action type opens the primary action's link URL, with the fallback action's
                // source name passed along. Any other type, null included, uses the fallback
                // command's target and params instead. If the needed URL or command is missing,
                // nothing is launched.
                if (actionType == CurrentGame.iGk("")) {
                    primaryAction?.payload?.link?.url?.let { url ->
                        PushCommandResolver.executeDropVertical(
                            context,
                            url,
                            tas,
                            actions?.fallbackAction?.metadata?.source?.name,
                        )
                    }
                } else {
                    // The warning is skipped for one expected type; every other non-link type,
                    // null included, is logged before the fallback runs.
                    if (actionType != CurrentGame.iGk("")) {
                        Log.w(logTag, CurrentGame.iGk("") + actionType)
                    }
                    actions?.fallbackAction?.command?.let { command ->
                        PushCommandResolver.executeDropVertical(
                            context,
                            command.target,
                            tas,
                            command.params,
                        )
                    }
                }
            }
            is ServerElementEntityData.BoxArtEntityData -> {
                // The click is logged only when trackingInfo is present, but playback starts even
                // without it.
                val tas = discoveryCl.createActionId()
                entityData.trackingInfo?.let { trackingInfo ->
                    Log.w(logTag, CurrentGame.iGk(""))
                    discoveryCl.logClick(
                        tas,
                        trackingInfo,
                    )
                }
                // Playback starts only when the box art has a play action with a video, using that
                // video's id and search id.
                entityData.item.boxArt?.node?.playAction?.video?.let { rowClkTrk ->
                    PushCommandResolver.executeStartPlaybackWithoutPlayGraph(
                        context,
                        rowClkTrk.videoId,
                        tas,
                        rowClkTrk.searchId,
                    )
                }
            }
            is ServerElementEntityData.AltBoxArtEntityData -> {
                // Mirrors the box art branch but reads the altBoxArt node.
                val tas = discoveryCl.createActionId()
                entityData.trackingInfo?.let { trackingInfo ->
                    Log.w(logTag, CurrentGame.iGk(""))
                    discoveryCl.logClick(
                        tas,
                        trackingInfo,
                    )
                }
                entityData.item.altBoxArt?.node?.playAction?.video?.let { rowClkTrk ->
                    PushCommandResolver.executeStartPlaybackWithoutPlayGraph(
                        context,
                        rowClkTrk.videoId,
                        tas,
                        rowClkTrk.searchId,
                    )
                }
            }
            else -> {
            }
        }
    }

    public override fun onCleared() {
    }

    /**
     * Records impressions: app icons go through DiscoveryCl on the data dispatcher, while both box
     * art variants post a Presented event for AppView.boxArt through Logger. Entities without
     * trackingInfo, and entity types not matched here, produce no event.
     */
    fun onEntityImpression(
        entityData: ServerElementEntityData
    ) {
        when (entityData) {
            is ServerElementEntityData.AppIconEntityData -> {
                viewModelScope.launch(dataProcessingDispatcher) {
                    entityData.trackingInfo
                        ?.let { trackingInfo ->
                            discoveryCl.logImpression(
                                trackingInfo
                            )
                        }
                }
            }
            is ServerElementEntityData.BoxArtEntityData -> {
                val trackingInfo = entityData.trackingInfo ?: return
                Logger.INSTANCE
                    .logEvent(
                        Presented(
                            AppView.boxArt,
                            false,
                            trackingInfo,
                        ),
                    )
            }
            is ServerElementEntityData.AltBoxArtEntityData -> {
                val trackingInfo = entityData.trackingInfo ?: return
                Logger.INSTANCE
                    .logEvent(
                        Presented(
                            AppView.boxArt,
                            false,
                            trackingInfo,
                        )
                    )
            }
            else -> Unit
        }
    }

    /**
     * Called when connectivity may have changed.
     */
    fun onNetworkChange(context: Context) {
        viewModelScope.launch {
            if (ConnectivityUtils.isConnected(context)) {
                // Reloads only when nothing has been attempted yet, or when the last load failed
                // and left no data, so a connection returning never replaces content that is
                // already shown.
                if (discoveryViewState.value.pageLoadingState ==
                    LoadingState.INITIAL ||
                    (
                        discoveryViewState.value.pageLoadingState ==
                            LoadingState.ERROR &&
                            discoveryViewState.value.data == null
                        )
                ) {
                    fetchGamePage()
                }
                internetStateMutable.update { InternetState.ONLINE }
            } else {
                // The offline state is shown only when there is no data. A screen with loaded
                // content keeps reporting ONLINE while disconnected, so that content stays
                // visible.
                internetStateMutable.update {
                    if (discoveryViewState.value.data == null) {
                        InternetState.OFFLINE
                    } else {
                        InternetState.ONLINE
                    }
                }
            }
        }
    }

    /**
     * Supplies the logTag used with Log.w calls in this class.
     */
    companion object : TaggedLogger(CurrentGame.iGk(""))
}
