/*
 * Draws a fixed showcase of the primary M promotion button inside the demo page frame: a headline,
 * then a row of three columns. The first column labels the four variants. The second shows them in
 * their normal state, and the third repeats them with isPressed set. Every button takes a distinct
 * id from one local counter drawn through remember. The whole layout sits in a container whose tag
 * joins the screen TAG with the route location id.
 */
package app.ixdetix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.PromotionButton
import app.ui.button.StyleCatalog
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.molecules.buttons.Buttons01DemoIntent
import app.demo4.DemoPageFrame
import ui.icons.AppIcons
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import app.lane.TextComposables.LocalTextStyle as LocalTextComposables
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

/**
 * Has no members of its own; its companion Content holds the composable and is the receiver of the
 * TAG extension.
 */
interface Buttons01DemoScreen {

    companion object Content {

        /**
         * Uses the route scope only for its location id, which goes into the container tag.
         */
        @Composable
        fun Show(ctx: RouteScope<MainRouterIntent, Buttons01DemoIntent>) {

            // This is a plain local var, not state, so it restarts at 0 on every composition. The
            // remember blocks below run only on the first one, so the ids stay btn0 to btn7 in
            // call order, and later recompositions reuse the stored strings.
            var counter = 0

            DemoPageFrame {
                // With TAG "Buttons01Demo" and a location id of 7, the tag becomes
                // "Buttons01Demo__7".
                LayerScope.Container(tag = "${Buttons01DemoScreen.TAG}__${ctx.location.id}") {
                    // Read once inside the container so every text below merges its typography
                    // onto the same ambient style, with the merged style's set fields taking
                    // precedence.
                    val textStyle = LocalTextComposables.current
                    StringText(
                        text = "M_Button_Primary_M",
                        style = textStyle.merge(AppTheme.typography.headline),
                    )

                    // The 96dp top offset (192.dp / 2) separates the headline from the grid.
                    Box(
                        modifier = Modifier.padding(top = 192.dp / 2),
                    ) {
                        Row {
                            Column {
                                // Each label is 42dp tall, with its text centered vertically and
                                // pushed to the column's end edge, next to the buttons. A label
                                // plus its 48dp spacer gives a 90dp pitch per row.
                                StringText(
                                    text = "Regular",
                                    modifier = Modifier
                                        .height(84.dp / 2)
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .align(Alignment.End),
                                    style = textStyle.merge(AppTheme.typography.label),
                                )
                                Spacer(modifier = Modifier.height(96.dp / 2))
                                StringText(
                                    text = "Button with icon",
                                    modifier = Modifier
                                        .height(84.dp / 2)
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .align(Alignment.End),
                                    style = textStyle.merge(AppTheme.typography.label),
                                )
                                Spacer(modifier = Modifier.height(96.dp / 2))
                                StringText(
                                    text = "Button with progressbar",
                                    modifier = Modifier
                                        .height(84.dp / 2)
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .align(Alignment.End),
                                    style = textStyle.merge(AppTheme.typography.label),
                                )
                                Spacer(modifier = Modifier.height(96.dp / 2))
                                StringText(
                                    text = "Button only icon",
                                    modifier = Modifier
                                        .height(84.dp / 2)
                                        .wrapContentHeight(Alignment.CenterVertically)
                                        .align(Alignment.End),
                                    style = textStyle.merge(AppTheme.typography.label),
                                )
                            }

                            // Leaves a 96dp gap between the labels and the first button column,
                            // and again between the two button columns.
                            Spacer(modifier = Modifier.width(192.dp / 2))

                            // Each button takes its id from the counter once, on first composition.
                            Column {
                                // Ids are taken in source order, so this button is btn0 and the
                                // pressed icon-only button at the end is btn7. Inserting or
                                // reordering a button shifts the ids of every button after it.
                                StyleCatalog.PromotionButton(
                                    id = "btn${remember { counter++ }}",
                                    text = "Abspielen",
                                )
                                Spacer(modifier = Modifier.height(96.dp / 2))
                                StyleCatalog.PromotionButton(
                                    id = "btn${remember { counter++ }}",
                                    text = "Abspielen",
                                    iconId = AppIcons.Play,
                                )
                                Spacer(modifier = Modifier.height(96.dp / 2))
                                // Same text and icon as above, plus a fixed 0.55f progress value;
                                // this is the variant the "Button with progressbar" label names.
                                StyleCatalog.PromotionButton(
                                    id = "btn${remember { counter++ }}",
                                    text = "Abspielen",
                                    iconId = AppIcons.Play,
                                    progressPercent = 0.55f,
                                )
                                Spacer(modifier = Modifier.height(96.dp / 2))
                                // Passes no text argument, which makes this the icon-only variant.
                                StyleCatalog.PromotionButton(
                                    id = "btn${remember { counter++ }}",
                                    iconId = AppIcons.Play,
                                )
                            }

                            Spacer(modifier = Modifier.width(192.dp / 2))

                            // Mirrors the previous column one by one with isPressed = true, so
                            // each pressed variant sits in the same row as its normal one.
                            Column {
                                StyleCatalog.PromotionButton(
                                    id = "btn${remember { counter++ }}",
                                    text = "Abspielen", isPressed = true,
                                )
                                Spacer(modifier = Modifier.height(96.dp / 2))
                                StyleCatalog.PromotionButton(
                                    id = "btn${remember { counter++ }}",
                                    text = "Abspielen",
                                    iconId = AppIcons.Play,
                                    isPressed = true,
                                )
                                Spacer(modifier = Modifier.height(96.dp / 2))
                                StyleCatalog.PromotionButton(
                                    id = "btn${remember { counter++ }}",
                                    text = "Abspielen",
                                    iconId = AppIcons.Play,
                                    progressPercent = 0.55f,
                                    isPressed = true,
                                )
                                Spacer(modifier = Modifier.height(96.dp / 2))
                                StyleCatalog.PromotionButton(
                                    id = "btn${remember { counter++ }}",
                                    iconId = AppIcons.Play,
                                    isPressed = true,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
