package connection

/** Where the achievements store stands: not loaded yet, holding entries, or loaded and empty. */
enum class ConnectionState { INITIAL, READY, EMPTY }
