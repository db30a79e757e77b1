package demo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import api.sendLogin
import buttons.Buttons
import buttons.PromotionButton
import client.BackendClient
import app.codeid.CodeID
import components.BodyText
import app.lane.ConsoleLog
import containers.Containers
import coroutines.launchOnBackground
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.netflix.DETIntegrationDemoIntent
import de.meldalio.systemmonitoring.withSystemMonitoring
import app.demo4.DemoPageFrame
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import reactive.awaitFirst
import request.LoginRequest
import compose.router.RouteScope
import spacing.defaultSpacing

/**
 * One-button integration demo: tapping the button clears the console log, sends the request and
 * prints the response as JSON into the log below.
 */
interface DETIntegrationDemo {
    companion object {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, DETIntegrationDemoIntent>) {
            val json = Json
            // remember keeps one LogLines for the life of this composition; without it every
            // recomposition would start an empty log and drop lines added by the click.
            val logLines = remember { ConsoleLog.LogLines() }

            DemoPageFrame {
                // Container id is the tag plus the intent id, e.g. intent id 7 gives
                // "DETIntegrationDemo__7".
                Containers.Container("${TAG}__${ctx.intent.id}") {
                    Column(verticalArrangement = defaultSpacing()) {
                        BodyText("DET integration demo")
                        Row(horizontalArrangement = defaultSpacing()) {
                            Buttons.PromotionButton(
                                testTag = "btnDiscovery",
                                label = "Discovery",
                                onClick = {
                                    launchOnBackground {
                                        // Cleared before the request so the log shows only this
                                        // tap's response.
                                        logLines.clear()

                                        // The call is tagged for monitoring with this screen's
                                        // classID and CodeID(0, "Content"); only its first emitted
                                        // value is awaited.
                                        val discovery = BackendClient.instance
                                            .sendLogin(request = LoginRequest())
                                            .withSystemMonitoring(classID, CodeID(0, "Content"))
                                            .awaitFirst()
                                        // encodeToString needs a serializer for the response type,
                                        // otherwise it throws.
                                        logLines.addLine(json.encodeToString(discovery))
                                    }
                                },
                            )
                        }
                    }

                    // Log panel pinned to the bottom of the page frame, half of 440dp high
                    ConsoleLog.renderer(
                        Modifier.align(Alignment.BottomStart).height(440.dp / 2).fillMaxWidth(),
                        logLines,
                    )
                }
            }
        }
    }
}
