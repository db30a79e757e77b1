/*
 * Listens for HDMI audio plug broadcasts while the composable is in the composition and turns each
 * one into an HdmiConnectionState for the caller's callback. Registration and unregistration are
 * paired in one disposable effect.
 */
package app.compose.runtime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

/**
 * Reports HDMI audio plug changes to [effect] while in the composition.
 */
@Composable
fun ObserveHdmiConnection(
    effect: (state: HdmiConnectionState) -> Unit
) {
    val context = LocalContext.current
    val currentEffect by rememberUpdatedState(effect)
    DisposableEffect(context) {
        val filter = IntentFilter().apply {
            addAction(AudioManager.ACTION_HDMI_AUDIO_PLUG)
        }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null intent gives null and a missing extra gives -1. Both of these, like any
                // value other than 1, report the cable as unplugged.
                val status = intent?.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, -1)
                currentEffect(HdmiConnectionState(status == 1))
            }
        }
        context.registerReceiver(receiver, filter)
        // Unregisters when the composable leaves, so the receiver does not outlive the
        // composition.
        onDispose {
            context.unregisterReceiver(receiver)
        }
    }
}
