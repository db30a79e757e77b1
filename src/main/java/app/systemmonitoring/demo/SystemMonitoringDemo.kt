/*
 * Shows a demo screen with three buttons, each of which sends one CTS selector error event through
 * SystemMonitoringEvents when clicked. Content nests the page lifecycle, the demo frame and a
 * layer container keyed by the route's location id, then puts a title and the buttons in a single
 * column. Each button's tag comes from a counter that counts up in call order on the first
 * composition, so the order of the buttons decides their tags.
 */
package app.systemmonitoring.demo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.TextComposables
import app.monitoring.context.ConfigurationRegistry
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.app.dev.systemmonitoring.SystemMonitoringUIContextDemoIntent
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError as sendErrorEvent
import de.meldalio.tv.cts.backend.ServiceClientCTS
import de.meldalio.tv.cts.common.CTSSelectorServiceExpiredRestrictionError
import de.meldalio.tv.cts.common.CTSSelectorServiceGeoLocationBlockedError
import valraren.ValraRenScreen

/* Demo page with buttons that report CTS selector errors to the system monitoring. */
interface SystemMonitoringDemo {
    companion object {
        /**
         * The route scope is read only for its location id, which goes into the container key.
         */
        @Composable fun Content(ctx: RouteScope<MainRouterIntent, SystemMonitoringUIContextDemoIntent>) {
            // Running number for the button tags, each button keeps its number across recompositions
            var buttonCount = 0
            ValraRenScreen.DEFAULT.PageLifecycle(classID) {
                DemoPageFrame {
                    // The key joins TAG with the location id, so routes with different location
                    // ids get separate container keys.
                    LayerScope.Container(TAG + "__" + ctx.location.id) {
                        Row(horizontalArrangement = Spacings.medium, verticalAlignment = Alignment.Top) {

                            Column(verticalArrangement = Spacings.medium, horizontalAlignment = Alignment.Start) {
                                TextComposables.StringText("SystemMonitoringUIContext Demo")
                                // On the first composition the three remember blocks run in order
                                // and return 0, 1 and 2, giving the tags btn0, btn1 and btn2.
                                // Later compositions return the stored values without running the
                                // increment, so buttonCount stays at 0.
                                val firstIndex = remember { buttonCount++ }
                                // Each click builds a new GeoLocationBlocked error for LiveTV and
                                // reports it with the CTS service client class id and the LiveTV
                                // selector code.
                                StyleCatalog.TaggedButton(tag = "btn" + firstIndex, text = "GeoLocationBlocked (LiveTV)", onClick = {
                                    SystemMonitoringEvents.sendErrorEvent(CTSSelectorServiceGeoLocationBlockedError("LiveTV"), GlobalClassIDs.ServiceClientCTS,
                                        ServiceClientCTS.CodeIDs.MediaSelectorLIVETV)
                                })
                                val secondIndex = remember { buttonCount++ }
                                // Uses the same class id and code as the first button, so only the
                                // error type tells the two LiveTV reports apart.
                                StyleCatalog.TaggedButton(tag = "btn" + secondIndex, text = "ExpiredRestriction (LiveTV)", onClick = {
                                    SystemMonitoringEvents.sendErrorEvent(
                                        CTSSelectorServiceExpiredRestrictionError("LiveTV"), GlobalClassIDs.ServiceClientCTS,
                                        ServiceClientCTS.CodeIDs.MediaSelectorLIVETV)
                                })
                                val thirdIndex = remember { buttonCount++ }
                                // This is the only button that reports with the VOD selector code,
                                // which matches the VOD argument of its error.
                                StyleCatalog.TaggedButton(tag = "btn" + thirdIndex, text = "GeoLocationBlocked (VOD)", onClick = {
                                    SystemMonitoringEvents.sendErrorEvent(CTSSelectorServiceGeoLocationBlockedError("VOD"), GlobalClassIDs.ServiceClientCTS,
                                        ServiceClientCTS.CodeIDs.MediaSelectorVOD)
                                })
                            }

                        }
                    }
                }
            }
        }
    }
}
