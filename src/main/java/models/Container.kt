package models

/** Response model read and written by ContainerJsonHelper. */
data class Container(
    val holder: models.Holder,
)
