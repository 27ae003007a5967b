package a8

/** The page that TokenPayloadAdapter reads (KeyValueAdapter names it here). */
typealias BoardPage = model.BoardPage
