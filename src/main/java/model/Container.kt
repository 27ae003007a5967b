package model

/** Response model read and written by ContainerJsonAdapter. */
data class Container(
    val paragraph: model.Paragraph?,
)
