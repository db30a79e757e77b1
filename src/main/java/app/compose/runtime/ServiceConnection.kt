/*
 * Binds to a service for as long as the caller stays in composition and exposes the resulting
 * object as Compose State. The connection is created once, unbound when the caller leaves
 * composition, and the state stays null until the service is available.
 */
package app.compose.runtime

import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import f7.ServiceConnectionFactory

@Composable
public fun <T> rememberServiceConnection(
    intent: Intent,
    flags: Int = Context.BIND_AUTO_CREATE,
    createCb: (iBinder: IBinder) -> T
): State<T?> {
    val context = LocalContext.current
    // Without remember keys, any later change to intent, flags or createCb is ignored.
    val connection = remember {
        ServiceConnectionFactory(context, intent, flags, createCb)
    }

    // The Unit key means unbinding happens only when the caller leaves composition.
    DisposableEffect(Unit) {
        object : DisposableEffectResult {
            override fun dispose() {
                connection.unbind()
            }
        }
    }

    // The state starts at null and is set once getService returns inside produceState's coroutine.
    return produceState<T?>(null) {
        value = connection.getService()
    }
}
