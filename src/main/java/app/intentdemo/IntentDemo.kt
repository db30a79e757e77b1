/*
 * Schedules a delayed relaunch of the current component and draws the intent demo page. Content
 * puts IntentDemoComposables.containerContent inside a layer container within the demo frame. The
 * buttons there call scheduleIntent, which suspends, so it must run in a coroutine.
 */
package app.intentdemo

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import app.adb.AdbPayloadMessage
import app.adb.toJson
import app.demo4.DemoPageFrame
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.intents.IntentDemoIntent
import kotlinx.coroutines.delay
import messages.Intent2
import messages.IntentMessage

interface IntentDemo {
    companion object {
        /**
         * Waits five seconds, then starts the context's own component again,
         * carrying the given intent message as JSON extra when present.
         */
        suspend fun scheduleIntent(context: Context, payload: Intent2? = null) {
            val intent = if (payload != null) {
                // The payload is wrapped twice, in an IntentMessage inside an AdbPayloadMessage,
                // before it is written as JSON under the "message" key.
                val message = AdbPayloadMessage(payload = IntentMessage(intent = payload))
                Intent(context, context.javaClass)
                    .putExtra("message", message.toJson())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                Intent(context, context.javaClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            delay(5000)
            context.startActivity(intent)
        }

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, IntentDemoIntent>) {
            DemoPageFrame {
                // The id joins TAG with the location id, for example "IntentDemo__" plus the id,
                // so each location gets its own container.
                LayerScope.Container(
                    id = IntentDemo.TAG + "__" + ctx.location.id,
                    content = IntentDemoComposables.containerContent
                )
            }
        }
    }
}
