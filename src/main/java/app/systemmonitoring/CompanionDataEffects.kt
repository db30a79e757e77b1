package app.systemmonitoring

import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import deeplink.registerReceiverCompat

/**
 * Use the [effect]-parameter only for converting the received data to variables in your activity,
 * as it called whenever an intent is received both when you're composition is visible or not.
 */
@Composable
fun CompanionDataEffects(
	effect: (String) -> Unit,
) {
	val context = LocalContext.current
	// Hands the receiver the newest effect without registering it again on recomposition.
	val currentEffect = rememberUpdatedState(newValue = effect)
	
	// Keyed on context: a new context unregisters the old receiver and registers a fresh one.
	DisposableEffect(context) {
		val intentFilter = IntentFilter()
		intentFilter.addAction("de.meldalio.garbelor.androidtv.action.MTVC_DATA")

		val broadcastReceiver = CompanionDataReceiver(currentEffect)
		context.registerReceiverCompat(broadcastReceiver, intentFilter)
		ReceiverUnregister(context, broadcastReceiver)
	}
}
