/*
 * Renders a demo page whose buttons send simulated CTS selector errors to SystemMonitoringEvents
 * without passing any UI context. show() wraps everything in the demo page frame and a layer
 * container keyed by the screen tag and route location. Inside, one column holds a label and three
 * buttons. Each click builds a new CTS error with a LiveTV or VOD message and reports it under the
 * ServiceClientCTS class id with the matching media-selector code id. Nothing is kept between
 * clicks, so every press sends exactly one report.
 */
package app.systemmonitoring.demo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.demo4.DemoPageFrame as DemoPortalContainer
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.ui.button.TaggedButton
import app.ui.button.StyleCatalog
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.app.dev.systemmonitoring.SystemMonitoringUIContextDemo2Intent
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError as reportCtsError
import de.meldalio.tv.cts.backend.ServiceClientCTS
import de.meldalio.tv.cts.common.CTSSelectorServiceExpiredRestrictionError
import de.meldalio.tv.cts.common.CTSSelectorServiceGeoLocationBlockedError

interface SystemMonitoringDemo2Screens{

    /**
     * TAG is declared as an extension on this companion in another file, which is how show() can
     * read ScreenContent.TAG.
     */
    companion object ScreenContent {
        @Composable
        fun show(ctx: RouteScope<MainRouterIntent, SystemMonitoringUIContextDemo2Intent>) {
            // each button remembers the id it was given on first composition
            var nextBtnId = 0
            DemoPortalContainer {

                // Joins the tag and the route location id with a double underscore, for example
                // SystemMonitoringUIContextDemo2__<location id>, so each route location gets its
                // own container id.
                LayerScope.Container(id = "${ScreenContent.TAG}__${ctx.location.id}",
                ) {

                    Row (
                        horizontalArrangement = Spacings.medium,
                        verticalAlignment = Alignment.Top,
                    ) {

                        Column(
                            horizontalAlignment = Alignment.Start,
                            verticalArrangement = Spacings.medium,
                        ) {
                            StringText("SystemMonitoringUIContext Demo without Context")

                            // Geo-location-blocked error tagged LiveTV, reported with the LiveTV
                            // media-selector code id. reportCtsError is reportError renamed at
                            // import, and only the error, class id and code id are passed.
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { nextBtnId++ }}",
                                text = "GeoLocationBlocked (LiveTV)",
                                onClick = {
                                    SystemMonitoringEvents.reportCtsError(
                                        error = CTSSelectorServiceGeoLocationBlockedError(message = "LiveTV"),
                                        classID = GlobalClassIDs.ServiceClientCTS,
                                        codeID = ServiceClientCTS.CodeIDs.MediaSelectorLIVETV,
                                    )
                                },
                            )

                            // Same class id and LiveTV code id as the first button, but with an
                            // expired-restriction error, so the two reports differ only in error
                            // type.
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { nextBtnId++ }}",
                                text = "ExpiredRestriction (LiveTV)",
                                onClick = {
                                    SystemMonitoringEvents.reportCtsError(
                                        error = CTSSelectorServiceExpiredRestrictionError(message = "LiveTV"),
                                        classID = GlobalClassIDs.ServiceClientCTS,
                                        codeID = ServiceClientCTS.CodeIDs.MediaSelectorLIVETV,
                                    )
                                },
                            )

                            // Same error type as the first button, but with the VOD message and
                            // the VOD code id.
                            StyleCatalog.TaggedButton(
                                tag = "btn${remember { nextBtnId++ }}",
                                text = "GeoLocationBlocked (VOD)",
                                onClick = {
                                    SystemMonitoringEvents.reportCtsError(
                                        error = CTSSelectorServiceGeoLocationBlockedError(message = "VOD"),
                                        classID = GlobalClassIDs.ServiceClientCTS,
                                        codeID = ServiceClientCTS.CodeIDs.MediaSelectorVOD,
                                    )
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
