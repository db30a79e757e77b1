/*
 * Shows a demo page of four selection dialogs built from three fixed lists: ten numbered options,
 * five icon menu entries, and the numbered options with long hints added. Each dialog reads its
 * selected index from remembered state, and its click handler writes the clicked index back into
 * that state. Dialogs 2 and 3 share one state, so a choice in either moves both. Dialog 3 also
 * derives its selected-first and disabled flags from that shared index on every recomposition.
 */
package demo.input

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.badge.GeneralSelectionButtonOption
import app.badge.GeneralSelectionDialog
import app.demo4.DemoPageFrame
import app.keyboard.Spacings.small as smallSpacing
import app.lane.TextComposables.LocalTextStyle as LocalThemedTextStyle
import app.lane.TextComposables.StringText as ThemedText
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.molecules.input.InputSelectDemoIntent
import tv.theme.AppTheme

interface InputSelectDemos {
    companion object InputSelectDemoPage {
        /**
         * Ten entries labelled "Option 1" to "Option 10", so the valid indices are 0 to 9.
         */
        val optionItems = (1..10).map { GeneralSelectionButtonOption(text = "Option $it") }
        /**
         * Five icon entries, so the valid indices are 0 to 4, and index 3 is "Klappe".
         */
        val menuItems = listOf(
            GeneralSelectionButtonOption(
                text = "Suche",
                icon = DrawableIds.search
            ),
            GeneralSelectionButtonOption(
                text = "Home",
                icon = DrawableIds.home
            ),
            GeneralSelectionButtonOption(
                text = "Monitor",
                icon = DrawableIds.monitor
            ),
            GeneralSelectionButtonOption(
                text = "Klappe",
                icon = DrawableIds.flap
            ),
            GeneralSelectionButtonOption(
                text = "Mensch",
                icon = DrawableIds.person
            ),
        )

        /**
         * Copies each option and adds a hint that names its text. The order stays the same, so an
         * index picks the same option here as in optionItems.
         */
        val hintedItems = optionItems.map { it.copy(hint = "Relatively long hint Text for the ${it.text}. Please read and forget carefully.") }

        @Composable
        fun Content(
            ctx: RouteScope<MainRouterIntent, InputSelectDemoIntent>
        ) {
            // remember keeps the index across recompositions. The start value 0 selects "Option
            // 1".
            var selected1 = remember {
                mutableStateOf(0)
            }
            // Starts at 3 ("Klappe") and is passed to both dialogs 2 and 3.
            var selected2 = remember {
                mutableStateOf(3)
            }
            // Starts at 1, which selects "Option 2" among the hinted items.
            var selected3 = remember {
                mutableStateOf(1)
            }
            DemoPageFrame {
                LayerScope.Container(id = getTag(InputSelectDemoPage) + "__" + ctx.intent.id,
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // 24.dp / 2 gives 12dp of padding around the heading.
                        ThemedText(
                            text = "Selection Buttons",
                            modifier = Modifier
                                .padding(24.dp / 2),
                            style = LocalThemedTextStyle.current.merge(AppTheme.typography.title)
                        )
                        Column(
                            verticalArrangement = smallSpacing,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // 400.dp / 2 sets a minimum width of 200dp.
                            GeneralSelectionDialog(
                                selectedIndex = selected1,
                                itemsList = optionItems,
                                modifier = Modifier.widthIn(min = 400.dp / 2),
                                title = "1",
                                onClick = { index, _ -> selected1.value = index },
                            )

                            GeneralSelectionDialog(
                                selectedIndex = selected2,
                                itemsList = menuItems,
                                title = "2",
                                hint = "A Hint",
                                onClick = { index, _ -> selected2.value = index },
                            )

                            // This reads selected2.value, so it is recomputed on each
                            // recomposition. It is true for indices 2, 3 and 4 (Monitor, Klappe,
                            // Mensch), so it starts as true with index 3.
                            val selectedFirst2 = selected2.value >= 2
                            // This dialog always shows the error text. It is disabled only at
                            // index 4 ("Mensch"), because the check is > 3. Once it is disabled,
                            // dialog 2 can still change the index and enable it again.
                            GeneralSelectionDialog(
                                selectedIndex = selected2,
                                itemsList = menuItems,
                                title = "3",
                                hint = "Another Hint",
                                selectedFirst = selectedFirst2,
                                errorText = "This is an error text",
                                disabled = selected2.value > 3,
                                onClick = { index, _ -> selected2.value = index },
                            )

                            // Uses its own state and the hinted list, so a choice here has no
                            // effect on the other dialogs.
                            GeneralSelectionDialog(
                                selectedIndex = selected3,
                                itemsList = hintedItems,
                                title = "4",
                                hint = "Yet Another Hint",
                                onClick = { index, _ -> selected3.value = index },
                            )
                        }
                    }
                }
            }
        }
    }
}
