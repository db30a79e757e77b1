/*
 * Builds the intent demo screen as a column of tagged buttons. Each button either schedules a
 * delayed relaunch through IntentDemo.scheduleIntent or closes the app. registerItemContent is the
 * route entry that calls IntentDemo.Content, which in turn shows containerContent, so the two
 * values reach each other through IntentDemo.
 */
package app.intentdemo

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import app.coroutines.launchOnMain
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.ContainerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.window.LocalActivity
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.intents.IntentDemoIntent
import de.meldalio.net.messaging.messages.IntentLiveTv
import de.meldalio.net.messaging.messages.IntentSettings
import de.meldalio.net.messaging.messages.IntentVod
import kotlin.system.exitProcess

object IntentDemoComposables {
    val registerItemContent: @Composable RouteScope<MainRouterIntent, IntentDemoIntent>.() -> Unit =
        { IntentDemo.Content(this) }
    val containerContent: @Composable ContainerScope.() -> Unit = {
        Column(verticalArrangement = Spacings.medium, horizontalAlignment = Alignment.Start) {
            StringText(text = "Start new pending intents")
            // Both locals are read during composition because `.current` cannot be called inside
            // the non-composable click lambdas below.
            val context = LocalContext.current
            val activity = LocalActivity.current
            // With no payload, the relaunch carries no message extra, so the app starts plainly.
            ButtonComponents.TaggedButton(tag = "btnIntentApp", text = "Start App (5 sec)", onClick = {
                launchOnMain {
                    IntentDemo.scheduleIntent(context)
                }
            })
            ButtonComponents.TaggedButton(tag = "btnIntentSettings", text = "Start Settings (5 sec)", onClick = {
                launchOnMain {
                    // Settings, LiveTv and Vod differ only in the message object that travels as
                    // the JSON extra.
                    IntentDemo.scheduleIntent(context, IntentSettings())
                }
            })
            ButtonComponents.TaggedButton(tag = "btnIntentLiveTV", text = "Start LiveTV (5 sec)", onClick = {
                launchOnMain {
                    IntentDemo.scheduleIntent(context, IntentLiveTv())
                }
            })
            ButtonComponents.TaggedButton(tag = "btnIntentVodDetailPage", text = "Start VodDetailPage (5 sec)", onClick = {
                launchOnMain {
                    IntentDemo.scheduleIntent(context, IntentVod())
                }
            })
            // Finishing the activity comes first, then exitProcess(0) ends the whole process, so
            // nothing after it on this path runs.
            ButtonComponents.TaggedButton(tag = "btnCloseApp", text = "Close App", onClick = {
                activity.finish()
                exitProcess(0)
            })
        }
    }
}
