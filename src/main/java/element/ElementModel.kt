package element

import com.netflix.cl.model.TrackingInfo

/**
 * One element of a server-driven (Pinot) page: a page, a section or an entity (a card). It holds
 * the node it was built from and, when the server sent tracking data, the CL tracking info its
 * impressions and clicks are logged with.
 */
interface ElementModel {
    val data: Any?
    val trackingInfo: TrackingInfo?
}
