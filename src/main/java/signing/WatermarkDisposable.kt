/*
 * Cleanup for WatermarkView that stops the shared TelvitroView and logs the disposal.
 */
package signing

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import de.meldalio.util.log.Logger
import telvitro.core.TelvitroView

class WatermarkDisposable(
    private val viewState: MutableState<TelvitroView?>,
) : DisposableEffectResult {
    override fun dispose() {
        viewState.value?.stop()
        // Clearing the state makes later null-checked uses of the view do nothing.
        viewState.value = null
        val log = Logger.debugLogger
        if (log != null && Logger.level <= Logger.Level.DEBUG) {
            log(TAG, "composable disposed.", null, null, null)
        }
    }
}
