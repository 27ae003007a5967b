package models

/** Response model read and written by SingleItemJsonAdapter. */
data class Wrapper(
    val subItem: models.Single,
)
