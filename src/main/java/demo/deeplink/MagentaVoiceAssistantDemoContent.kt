/*
 * Shows a demo screen with two buttons that start the first-time-use intent and the settings
 * intent from VoiceIntents, and a route entry that renders MagentaVoiceAssistantDemoNav.show. The
 * Context is read from LocalContext during composition and passed to StartFtuAction or
 * OpenSettingsAction on click. Each action gets a new intent from VoiceIntents and starts it with
 * startActivity.
 */
package demo.deeplink

import android.content.ActivityNotFoundException
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import app.navigation.layer.ContainerScope
import app.voice.VoiceIntents
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.deeplink.MagentaVoiceAssistantDemoIntent
import app.ui.button.ButtonComponents as Buttons
import app.ui.button.Primary
import app.lane.TextComposables.StringText as Text
import app.keyboard.Spacings

object MagentaVoiceAssistantDemoContent {
    val magentaDemoItemLambda: @Composable RouteScope<MainRouterIntent, MagentaVoiceAssistantDemoIntent>.() -> Unit = {
        MagentaVoiceAssistantDemoNav.show(this)
    }

    val containerLambda: @Composable ContainerScope.() -> Unit = {
        MagentaVoiceAssistantScreen.magentaScreenContent(this)
    }

    object MagentaVoiceAssistantScreen {
        @Composable
        fun magentaScreenContent(it: ContainerScope) {
            // The Context is read here during composition because the onClick lambdas run outside
            // composition and need it to call startActivity.
            val context = LocalContext.current
            Column(
                verticalArrangement = Spacings.medium,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("Start intents for Magenta Voice Assistant")
                Buttons.Primary(tag = "btnFtu", label = "FTU", onClick = {
                    StartFtuAction(context)
                })
                Buttons.Primary(tag = "btnSettings", label = "Settings", onClick = {
                    OpenSettingsAction(context)
                })
            }
        }
    }

    object StartFtuAction {
        operator fun invoke(context: Context) {
            // If no activity can handle the intent, startActivity throws
            // ActivityNotFoundException, which is caught and ignored here.
            try {
                // The intent is requested again on every click and is not cached between clicks.
                context.startActivity(VoiceIntents.getFtuIntent())
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    object OpenSettingsAction {
        operator fun invoke(context: Context) {
            try {
                // This works like StartFtuAction: if no activity can handle the intent, the button
                // does nothing. Only ActivityNotFoundException is caught, so any other exception
                // from startActivity still reaches the caller.
                context.startActivity(VoiceIntents.getSettingsIntent())
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
