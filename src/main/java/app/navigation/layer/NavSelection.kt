package app.navigation.layer

/**
 * A selection token for a Container: each new instance clears the container's remembered focus
 * (NavigationClear).
 */
class NavSelection
