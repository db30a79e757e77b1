/*
 * Builds a demo screen whose single button runs a discovery query off the main thread and shows
 * the encoded result in a log panel at the bottom of the page. The log lines object is shared
 * state: the click handler clears it and adds to it, and the panel renders it. Everything sits
 * inside a container keyed by the route location, and query failures are reported under the
 * companion's classID.
 */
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
import app.ui.button.PromotionButton
import app.ui.button.StyleCatalog
import de.meldalio.tv.det.backend.ServiceClientCacheDET
import graphql.GraphQlClient
import app.codeid.CodeID
import app.lane.TextComposables.StringText as BodyText
import app.lane.ConsoleLog
import app.navigation.layer.LayerScope
import app.coroutines.launchOnBackground
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.netflix.DETIntegrationDemoIntent
import de.meldalio.systemmonitoring.reportOnError
import app.demo4.DemoPageFrame
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.rx.extensions.awaitFirst
import app.discovery.DiscoveryParams
import app.monitoring.context.SystemMonitoringParameter
import compose.router.RouteScope
import app.keyboard.getSmall as defaultSpacing

/**
 * One-button integration demo: tapping the button clears the console log, sends the request and
 * prints the response as JSON into the log below.
 */
interface DETIntegrationDemo {
    companion object {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, DETIntegrationDemoIntent>) {
            val json = Json
            // remember keeps one LogLines instance across recompositions, so lines added from the
            // background coroutine are still there when the panel below renders them.
            val logLines = remember { ConsoleLog.LogLines() }

            DemoPageFrame {
                // Container id is the tag plus the route location id, e.g. location id 7 gives
                // "DETIntegrationDemo__7".
                LayerScope.Container("${TAG}__${ctx.location.id}") {
                    // defaultSpacing is the aliased getSmall, which supplies the gap between the
                    // title and the button row here and between buttons in the row below.
                    Column(verticalArrangement = defaultSpacing()) {
                        BodyText("DET integration demo")
                        Row(horizontalArrangement = defaultSpacing()) {
                            StyleCatalog.PromotionButton(
                                tag = "btnDiscovery",
                                label = "Discovery",
                                onClick = {
                                    launchOnBackground {
                                        // Clearing before the request starts means each tap begins
                                        // with an empty log rather than appending to earlier
                                        // responses.
                                        logLines.clear()

                                        // The query uses the shared GraphQL client with default
                                        // discovery and monitoring parameters. reportOnError tags
                                        // any failure with this demo's classID and a CodeID naming
                                        // "Content". awaitFirst then suspends the coroutine until
                                        // the first result arrives.
                                        val discovery = ServiceClientCacheDET
                                            .queryDiscovery(GraphQlClient.client, DiscoveryParams(), SystemMonitoringParameter())
                                            .reportOnError(classID, CodeID(0, "Content"))
                                            .awaitFirst()
                                        // Only the data part of the response is serialized, using
                                        // the default Json configuration, and it is added as a
                                        // single log line.
                                        logLines.addLine(json.encodeToString(discovery.data))
                                    }
                                },
                            )
                        }
                    }

                    // Log panel pinned to the bottom of the page frame, half of 440dp high
                    ConsoleLog.renderLines(
                        Modifier.align(Alignment.BottomStart).height(440.dp / 2).fillMaxWidth(),
                        logLines,
                    )
                }
            }
        }
    }
}
