package app.navigation.layer

import de.meldalio.android.compose.navigation.NavigationBroadcastPhase

/**
 * Represents navigation-specific arguments used during focus transitions.
 *
 * Each navigation action includes information about the focused and blurred items
 * via ID paths and allows registering callbacks.
 *
 * @property focusIDs A list of IDs leading to the focused item.
 * @property blurIDs A list of IDs leading to the blurred item.
 * @property phase The current phase of the navigation broadcast.
 * @property registerActionCallback Function to register a callback.
 */
data class NavigationArguments(
    val focusIDs: List<String>?,
    val blurIDs: List<String>?,
    val phase: NavigationBroadcastPhase,
    val registerActionCallback: ((() -> Unit) -> Unit)
) : NavigationEvent {
    companion object {
        const val MAX_DEPTH = 8
    }

    /**
     * The paths run from the shared parent down to the item, so the last id is the item's own; a null
     * or empty list yields the prefix "null::".
     */
    private val focusPrefix = "${focusIDs?.lastOrNull()}::"
    private val blurPrefix = "${blurIDs?.lastOrNull()}::"

    /**
     * Determines if the given item ID is part of the blur path.
     * @param itemId The item ID to check.
     * @return True if the ID is part of the blur path; otherwise, false.
     */
    fun isBlurred(itemId: String): Boolean {
        return isFocusedOrBlurred(blurPrefix, itemId)
    }

    /**
     * Determines if the given item ID is part of the focus path.
     * @param itemId The item ID to check.
     * @return True if the ID is part of the focus path; otherwise, false.
     */
    fun isFocused(itemId: String): Boolean {
        return isFocusedOrBlurred(focusPrefix, itemId)
    }

    private fun isFocusedOrBlurred(path: String, itemId: String): Boolean {
        // Example: prefix "menu::" matches "menu" but not "me", whose next two characters are
        // "nu", not "::".
        return path.startsWith(itemId) && path.drop(itemId.length).take(2) == "::"
    }
}
