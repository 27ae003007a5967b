package app.prirorex

/**
 * What the cloud-save code holds to report its client-logging events; [ZenvaDexLogger] is the one
 * implementation, and the event helpers of [ZenvaDexEvents] cast to it.
 */
interface ZenvaDexClient
