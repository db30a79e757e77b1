package app.vallabex

import androidx.compose.runtime.Composable

/**
 * The root's slot for the user's state dialog. The root hands it no user state, and the app sets
 * none that would call for a dialog, so it shows nothing.
 */
@Composable
fun ShowUserStateDialog() {
}
