package playerui

import androidx.compose.runtime.Composable

/**
 * The VOD player page's screen state: the overlay the screen shows over the player, null when none. The page starts
 * with none, and resetting or dismissing it sets it back to none.
 */
data class PlayerUiState(val overlay: (@Composable () -> Unit)?)
