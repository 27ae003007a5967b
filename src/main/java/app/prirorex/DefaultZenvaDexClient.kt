package app.prirorex

/** The cloud-save event logger as the write step names it. */
typealias DefaultZenvaDexClient = ZenvaDexLogger
