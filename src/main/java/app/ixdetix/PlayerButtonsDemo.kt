/*
 * Renders the player-button demo page: a titled container holding one fixed-height row of eight
 * StyleCatalog player buttons, each with an icon and a German label. The demo portal calls
 * renderPage with the current route scope, and that scope's route key, joined with TAG, names the
 * container. Each button's id comes from a local counter that is read once through remember, so
 * the ids follow composition order.
 */
package app.ixdetix

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.PlayerButton
import app.ui.button.StyleCatalog
import app.ui.button.playerButtonHeight
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons07DemoIntent
import app.demo4.DemoPageFrame
import app.keyboard.Spacings.small as smallSpacing
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope as Layer
import app.navigation.DrawableIds
import compose.router.RouteScope
import tv.theme.AppTheme

interface PlayerButtonsDemo {

    companion object {
        @Composable
        fun renderPage(ctx: RouteScope<MainRouterIntent, Buttons07DemoIntent>) {
            // Button ids are numbered in the order the buttons are first composed
            var btnId = 0

            DemoPageFrame {
                // The container key joins TAG and the route key with two underscores, for example
                // "Buttons07Demo__" followed by the key, and no back handler is passed.
                Layer.Container(
                    "${TAG}__${ctx.route.key}",
                    onBack = null
                ) {
                    // The title style comes from merging AppTheme.colors.textPrimary into the
                    // current LocalTextStyle.
                    StringText(
                        "M_Button_Player",
                        style = LocalTextStyle.current.merge(AppTheme.colors.textPrimary)
                    )
                    // The top padding is 192.dp / 2, which is 96.dp.
                    Row(Modifier.padding(top = 192.dp / 2)) {
                        // The inner row's height comes from playerButtonHeight for
                        // StyleCatalog.Standard, and smallSpacing sets the horizontal gap between
                        // the buttons.
                        Row(
                            Modifier.height(playerButtonHeight(StyleCatalog.Standard)),
                            horizontalArrangement = smallSpacing
                        ) {
                            // remember runs btnId++ only on the first composition at this call
                            // site and stores the result, so the eight buttons get "btn0" to
                            // "btn7". On later recompositions the stored ids are returned, so the
                            // ids stay stable even though btnId starts again at 0.
                            StyleCatalog.PlayerButton(
                                id = "btn${remember { btnId++ }}",
                                icon = DrawableIds.play,
                                label = "Aufnahme abspielen"
                            )
                            // This is the only button that sets highlighted to true; the other
                            // seven use the default.
                            StyleCatalog.PlayerButton(
                                id = "btn${remember { btnId++ }}",
                                icon = DrawableIds.restart,
                                label = "Neu starten",
                                highlighted = true
                            )
                            StyleCatalog.PlayerButton(
                                id = "btn${remember { btnId++ }}",
                                icon = DrawableIds.details,
                                label = "Details"
                            )
                            StyleCatalog.PlayerButton(
                                id = "btn${remember { btnId++ }}",
                                icon = DrawableIds.stopRecording,
                                label = "Aufnahme beenden"
                            )
                            StyleCatalog.PlayerButton(
                                id = "btn${remember { btnId++ }}",
                                icon = DrawableIds.record,
                                label = "Aufnehmen"
                            )
                            StyleCatalog.PlayerButton(
                                id = "btn${remember { btnId++ }}",
                                icon = DrawableIds.options,
                                label = "Optionen"
                            )
                            StyleCatalog.PlayerButton(
                                id = "btn${remember { btnId++ }}",
                                icon = DrawableIds.replay,
                                label = "Erneut abspielen"
                            )
                            StyleCatalog.PlayerButton(
                                id = "btn${remember { btnId++ }}",
                                icon = DrawableIds.delete,
                                label = "Aufnahme löschen"
                            )
                        }
                    }
                }
            }
        }
    }
}
