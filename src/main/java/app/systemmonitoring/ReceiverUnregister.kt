/*
 * Dispose result that unregisters the CompanionDataReceiver from its Context when the
 * DisposableEffect leaves.
 */
package app.systemmonitoring

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

class ReceiverUnregister(
	private val context: Context,
	private val receiver: CompanionDataReceiver
) : DisposableEffectResult {
	
	override fun dispose() {
		context.unregisterReceiver(receiver)
	}
	
}
