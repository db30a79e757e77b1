/*
 * Reports screen on and off changes to a Compose callback while the caller stays in composition.
 * Inside a DisposableEffect it registers a receiver for both screen actions and maps each one to a
 * ScreenOnOffState. It can also report the current state once before listening, and it unregisters
 * the receiver on dispose.
 */
package app.compose.runtime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import app.packagestate.ScreenOnOffState

@Composable
public fun screenStateEffect(screenOn: Boolean = true, effect: (ScreenOnOffState) -> Unit) {
    val context = LocalContext.current
    // Broadcasts use the latest lambda without the receiver being registered again.
    val currentEffect by rememberUpdatedState(effect)
    DisposableEffect(context) {
        val powerMgr = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The nullable equals returns false for a null intent or action, so other intents
                // are ignored.
                if (intent?.action.equals(Intent.ACTION_SCREEN_OFF)) {
                    currentEffect(ScreenOnOffState(isScreenOn = false))
                } else if (intent?.action.equals(Intent.ACTION_SCREEN_ON)) {
                    currentEffect(ScreenOnOffState(isScreenOn = true))
                }
            }
        }

        // report the current screen state right away
        if (screenOn) {
            // isInteractive supplies the initial value. screenOn only controls this single call,
            // because the receiver reports both on and off changes either way.
            currentEffect(ScreenOnOffState(powerMgr.isInteractive))
        }

        // This runs after the initial report, so that report comes before any broadcast.
        context.registerReceiver(receiver, intentFilter)

        object : DisposableEffectResult {
            override fun dispose() {
                context.unregisterReceiver(receiver)
            }
        }
    }
}
