package defaults

/** The response encoding a GraphQL MSL request expects unless it says otherwise: JSON text. */
object DefaultResponse {
    @JvmField
    val value: Any = P5.d_2.c
}
