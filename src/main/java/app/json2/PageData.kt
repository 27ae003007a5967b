package app.json2

/** A discovery page as the network answers it (the page node the Pinot page is built from). */
typealias PageData = com.netflix.depp.impl.pinot.model.DiscoveryPage
