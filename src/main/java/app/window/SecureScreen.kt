package app.window

import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/**
 * Prevents screen capture of the activity window while this Composable is in the composition.
 */
@Composable
fun SecureScreen() {
    val window = LocalActivity.current.window
    // Keyed on window: a new window re-runs this and clears the old one's flag.
    DisposableEffect(window) {
        window.addFlags(FLAG_SECURE)
        SecureFlagEffect(window)
    }
}
