package P5

/** The response encodings an MSL request can expect: a binary, b compressed, c JSON text. */
enum class d_2 { a, b, c }
