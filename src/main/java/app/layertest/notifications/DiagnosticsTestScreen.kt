/*
 * Shows a demo page with a title and one button that turns the diagnostics overlay on or off. The
 * page is wrapped in a demo page frame and a layer container. The container id is built from the
 * page's tag and the current route location id. The button calls the diagnostics service taken
 * from the root component.
 */
package app.layertest.notifications

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.demo4.DemoPageFrame
import app.diagnostic.getDiagnosticService
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.layertest.LayerDiagnosticsTestIntent

/**
 * Screen for UI-validation of the diagnostics layer.
 */
interface DiagnosticsTestScreen {
    /**
     * The DiagnosticsTests tag is declared as an extension on this companion, so it is reached
     * through its full name.
     */
    companion object DiagnosticsScreenContent {
        @Composable
        fun show(ctx: RouteScope<MainRouterIntent, LayerDiagnosticsTestIntent>) {
            // Read here in composable scope because the click lambda below is not composable and
            // cannot read a composition local.
            val rootComponent = LocalRootComponent.current

            DemoPageFrame {
                // For a location id of "abc" this gives "DiagnosticsTests__abc", so each route
                // location gets its own container.
                LayerScope.Container(id = "${DiagnosticsTestScreen.DiagnosticsScreenContent.TAG}__${ctx.location.id}",
                ) {
                    Column(
                        verticalArrangement = Spacings.small,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        StringText("Layer Diagnostics tests")

                        Row(
                            horizontalArrangement = Spacings.small,
                            verticalAlignment = Alignment.Top
                        ) {
                            ButtonComponents.TaggedButton(tag = "but1_1", text = "toggle diagnostics") {
                                // Each click flips the current visibility, so two clicks leave it
                                // as it was.
                                rootComponent.getDiagnosticService().toggleVisibility()
                            }
                        }
                    }
                }
            }
        }
    }
}
