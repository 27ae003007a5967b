package com.netflix.depp.impl.pinot.model

import operation.AsyncOperation

import com.netflix.cl.model.TrackingInfo

import json2.ElementNode

import tracking.TrackingEvent

import element.ElementModel

import section.AgentReadyListener2
import section.ProgressContinuation

sealed interface ServerElementEntityData : ElementModel, AgentReadyListener2 {
    override val data: AsyncOperation

    override val trackingInfo: TrackingInfo?

    data class PrimaryElementData(
        override val data: ElementNode,
        val sectionMetadata: ProgressContinuation,
        val rank: Int
    ) : ServerElementEntityData {

        // Built once, only when the primary node carries tracking data
        override val trackingInfo: TrackingInfo? by lazy {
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
}
