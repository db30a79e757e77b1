/*
 * Provides a tokens demo page and a countdown notification helper. showNotification shows a
 * dismissible notification through the focus registry's notification layer, then rewrites its text
 * once a second before returning it. Content puts tokenStatus inside the demo frame, in a
 * container keyed by tag and intent id.
 */
package app.compose.demo

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope as Layer
import app.navigation.layer.FocusRegistry
import app.notification.NotificationModelImpl
import app.notification.show
import app.notification.notificationService as notificationLayer
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.backend.TokensDemoIntent
import kotlinx.coroutines.delay

interface TokensDemo {
    companion object {
        suspend fun showNotification(focusRegistry: FocusRegistry, message: String): NotificationModelImpl {
            // The 33-second duration is set separately from the 30 one-second steps below.
            val notification = NotificationModelImpl(message, durationSeconds = 33L, dismissible = true)
            focusRegistry.notificationLayer().show(notification).start()
            // Counts from 30 to 1, so the first text reads "<message> in 30 seconds...", and the
            // caller suspends for about 30 seconds.
            for (i in 30 downTo 1) {
                notification.setMessage("$message in $i seconds...")
                delay(1000)
            }
            return notification
        }

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, TokensDemoIntent>) {
            DemoPageFrame {
                Layer.Container("${TokensDemo.TAG}__${ctx.intent.id}") {
                    tokenStatus()
                }
            }
        }
    }
}
