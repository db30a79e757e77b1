package ui.catalogwithlanes.demo

/**
 * Tag of this demo screen.
 */
val DrataBexScreen.Companion.TAG: String
    get() = "CatalogWithLanes01Demo"
