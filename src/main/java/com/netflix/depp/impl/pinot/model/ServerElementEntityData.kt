/*
 * Models the cards and tiles a section shows as one sealed family of six variants: three backed by
 * an ElementNode and three by discovery items. Each variant exposes its backing AsyncOperation as
 * data and a TrackingInfo that is built lazily on first read and then cached per instance. The
 * shared entity getter picks the node path by subtype, and id and title read from it. Tracking
 * joins the item's track id and token with the section id, rank, row index and page index from the
 * ProgressContinuation.
 */
package com.netflix.depp.impl.pinot.model

import operation.AsyncOperation

import com.netflix.cl.model.TrackingInfo

import json2.ElementNode

import tracking.TrackingEvent

import element.ElementModel

import section.AgentReadyListener2
import section.ProgressContinuation

/**
 * Because the interface is sealed, the when in entity is exhaustive, so a new variant fails to
 * compile until it gets a branch there.
 */
sealed interface ServerElementEntityData : ElementModel, AgentReadyListener2 {
    override val data: AsyncOperation

    override val trackingInfo: TrackingInfo?

    /** What the card shows: the entity's id (its game's, its video's title) and its title. */
    val entity: app.json2.EntityInfo
        get() = when (this) {
            is PrimaryElementData -> app.json2.EntityInfo(data.primaryNode?.content?.id.orEmpty(), data.primaryNode?.content?.title)
            is SecondaryElementData -> app.json2.EntityInfo(data.secondaryNode?.content?.valueRef?.id.orEmpty(), data.secondaryNode?.content?.valueRef?.title)
            is TertiaryElementData -> app.json2.EntityInfo(data.secondaryNode?.content?.valueRef?.id.orEmpty(), data.secondaryNode?.content?.valueRef?.title)
            is AppIconEntityData -> app.json2.EntityInfo(item.gameInfo?.node?.id.orEmpty(), item.gameInfo?.node?.details?.title?.text)
            is BoxArtEntityData -> app.json2.EntityInfo(item.boxArt?.node?.playAction?.video?.videoId ?: item.boxArt?.node?.title.orEmpty(), item.boxArt?.node?.title)
            is AltBoxArtEntityData -> app.json2.EntityInfo(item.altBoxArt?.node?.playAction?.video?.videoId ?: item.altBoxArt?.node?.title.orEmpty(), item.altBoxArt?.node?.title)
        }

    /**
     * This is never null, because a missing node or id yields an empty string through orEmpty. For
     * box-art tiles, a null videoId falls back to the title first. The getter rebuilds entity on
     * every read.
     */
    val id: String get() = entity.id

    val title: String? get() = entity.title

    /**
     * Equality, hashCode and copy cover only data, sectionMetadata and rank. The lazy trackingInfo
     * declared in the body is left out, and a copy builds its own on first read.
     */
    data class PrimaryElementData(
        override val data: ElementNode,
        val sectionMetadata: ProgressContinuation,
        val rank: Int
    ) : ServerElementEntityData {

        // Built once, only when the primary node carries tracking data
        override val trackingInfo: TrackingInfo? by lazy {
            // A null sectionId becomes an empty string, while rank, row index and page index pass
            // through as given. The last argument comes from the reference target's logoutHelper,
            // and any null link on that path gives null.
            data.primaryNode?.content?.tracking?.let { tracking ->
                TrackingEvent(
                    tracking.trackId,
                    tracking.token,
                    sectionMetadata.sectionId.orEmpty(),
                    rank,
                    sectionMetadata.rowIndex,
                    sectionMetadata.pageIndex,
                    data.primaryNode?.reference?.target?.logoutHelper?.value
                )
            }
        }
    }

    data class SecondaryElementData(
        override val data: ElementNode,
        val sectionMetadata: ProgressContinuation,
        val rank: Int
    ) : ServerElementEntityData {

        // Built once, only when the secondary node carries tracking data
        override val trackingInfo: TrackingInfo? by lazy {
            // Unlike the primary variant, both tracking and the id come from content.valueRef
            // rather than from content itself.
            data.secondaryNode?.content?.valueRef?.tracking?.let { tracking ->
                TrackingEvent(
                    tracking.trackId,
                    tracking.token,
                    sectionMetadata.sectionId.orEmpty(),
                    rank,
                    sectionMetadata.rowIndex,
                    sectionMetadata.pageIndex,
                    data.secondaryNode?.reference?.target?.logoutHelper?.value
                )
            }
        }
    }

    data class TertiaryElementData(
        override val data: ElementNode,
        val sectionMetadata: ProgressContinuation,
        val rank: Int
    ) : ServerElementEntityData {

        // Built once, only when the secondary node carries tracking data
        override val trackingInfo: TrackingInfo? by lazy {
            // This reads the same paths as SecondaryElementData, so the two variants differ only
            // in type.
            data.secondaryNode?.content?.valueRef?.tracking?.let { tracking ->
                TrackingEvent(
                    tracking.trackId,
                    tracking.token,
                    sectionMetadata.sectionId.orEmpty(),
                    rank,
                    sectionMetadata.rowIndex,
                    sectionMetadata.pageIndex,
                    data.secondaryNode?.reference?.target?.logoutHelper?.value
                )
            }
        }
    }

    /** A game or app icon tile of the discovery page: a click runs its actions. */
    data class AppIconEntityData(
        val item: discovery.model.GameItem,
        val sectionMetadata: ProgressContinuation,
        val rank: Int
    ) : ServerElementEntityData {
        /**
         * The discovery item is itself the AsyncOperation, so data returns the very same instance
         * on every read.
         */
        override val data: AsyncOperation get() = item

        /**
         * This stays null when the item has no tracking; otherwise trackingOf builds it once.
         */
        override val trackingInfo: TrackingInfo? by lazy { item.tracking?.let { trackingOf(it, sectionMetadata, rank) } }
    }

    /** A video's box-art tile of the discovery page: a click plays the video. */
    data class BoxArtEntityData(
        val item: discovery.model.BoxArtItem,
        val sectionMetadata: ProgressContinuation,
        val rank: Int
    ) : ServerElementEntityData {
        override val data: AsyncOperation get() = item

        override val trackingInfo: TrackingInfo? by lazy { item.tracking?.let { trackingOf(it, sectionMetadata, rank) } }
    }

    /** A video's alternative box-art tile of the discovery page: a click plays the video. */
    data class AltBoxArtEntityData(
        val item: discovery.model.AltBoxArtItem,
        val sectionMetadata: ProgressContinuation,
        val rank: Int
    ) : ServerElementEntityData {
        override val data: AsyncOperation get() = item

        override val trackingInfo: TrackingInfo? by lazy { item.tracking?.let { trackingOf(it, sectionMetadata, rank) } }
    }
}

/**
 * The three discovery variants share this builder. It passes null where the node-backed variants
 * pass the logoutHelper value.
 */
private fun trackingOf(tracking: discovery.model.Tracking, section: ProgressContinuation, rank: Int): TrackingInfo =
    TrackingEvent(tracking.trackId, tracking.token, section.sectionId.orEmpty(), rank, section.rowIndex, section.pageIndex, null)
