package app.navigation.layer

/**
 * The focus neighbours of an element or container by id, in the search page's and the player's call
 * form: a side left out keeps the spatial search, a side whose id is null leads nowhere (as "" does in
 * [NavigationOverrides], whose id matches no element).
 */
fun FocusNeighbors(
    left: (() -> String?)? = null,
    right: (() -> String?)? = null,
    up: (() -> String?)? = null,
    down: (() -> String?)? = null,
): NavigationOverrides = NavigationOverrides(
    left?.let { id -> { id() ?: "" } },
    right?.let { id -> { id() ?: "" } },
    up?.let { id -> { id() ?: "" } },
    down?.let { id -> { id() ?: "" } },
)

/** The receiver of the navigation nodes that the maxi player's sections place (`NavigationNode.navigateTo`). */
object NavigationNode
