package app.navigation.layer

/**
 * Navigation event that clears the navigation state for the given ID.
 *
 * @param id The ID of the navigation item; empty by default.
 */
data class NavigationClear(val id: String = "") : NavigationEvent
