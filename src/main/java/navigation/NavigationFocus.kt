package navigation

import app.navigation.layer.NavigationEvent

/**
 * Asks the container or element with the id [targetId] to take focus (sent by
 * FocusElementRegistry.focusElement).
 */
data class NavigationFocus(val targetId: String) : NavigationEvent {
    val itemId: String get() = targetId
}
