/*
 * Logs each received broadcast and, for the MTVC_DATA action, passes the MTVC_DATA string extra to
 * the callback held in a Compose State.
 */
package app.systemmonitoring

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import app.debug.BundleJson
import de.meldalio.util.log.v

class CompanionDataReceiver(
	private val action: State<(String) -> Unit>,
) : BroadcastReceiver() {
	
	override fun onReceive(context: Context?, intent: Intent?) {
		v(TAG) { "onReceive - intent: ${intent}" }
		v(TAG) { "onReceive - intent.extras: ${intent?.extras?.let { with(BundleJson) { it.toJsonString() } }}" }
		// A missing extra is ignored, and reading value calls the latest callback.
		if (intent?.action.equals("de.meldalio.garbelor.androidtv.action.MTVC_DATA")) {
			intent?.getStringExtra("MTVC_DATA")?.let { action.value(it) }
		}
	}
	
	companion object {
		private const val TAG = "CompanionDataReceiver"
	}
	
}
