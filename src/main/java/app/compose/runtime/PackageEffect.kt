/*
 * Turns package-added broadcasts into calls of a Compose callback while the caller stays in
 * composition. A receiver registered inside a DisposableEffect builds a PackageState from each
 * broadcast's package name and action. The receiver is unregistered when the effect is disposed.
 */
package app.compose.runtime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import app.packagestate.PackageState

@Composable
public fun onPackageAdded(effect: (PackageState) -> Unit) {
    val context = LocalContext.current
    // Lets the receiver call the latest lambda without registering itself again on each
    // recomposition.
    val currentEffect by rememberUpdatedState(effect)
    // Keyed on context, so a new context unregisters the old receiver and registers a new one.
    DisposableEffect(context) {
        val intentFilter = IntentFilter()
        // Package broadcasts carry a "package:" URI, and a filter with no data scheme does not
        // match intents that carry data.
        intentFilter.addDataScheme("package")
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action
                // For "package:com.example" this yields "com.example".
                val dataString = intent?.data?.encodedSchemeSpecificPart
                // Blank or missing values are dropped, so the orEmpty calls below never supply an
                // empty string.
                if (action.isNullOrBlank().not() && dataString.isNullOrBlank().not()) {
                    currentEffect(PackageState(dataString.orEmpty(), action.orEmpty()))
                }
            }
        }
        context.registerReceiver(receiver, intentFilter)

        object : DisposableEffectResult {
            override fun dispose() {
                context.unregisterReceiver(receiver)
            }
        }
    }
}
