/*
 * On disposal, clears FLAG_SECURE from the given window, undoing the flag that SecureScreen's
 * effect adds.
 */
package app.window

import android.view.Window
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.compose.runtime.DisposableEffectResult

class SecureFlagEffect(
    private val window: Window,
) : DisposableEffectResult {
    override fun dispose() {
        window.clearFlags(FLAG_SECURE)
    }
}
