package databinding

/** View binding of layout/games_menu_layout: the message of the error thrown when a view is missing. */
object GamesMenuLayoutBinding {
    const val MISSING_VIEW_MESSAGE: String = "Missing required view with ID: "
}
