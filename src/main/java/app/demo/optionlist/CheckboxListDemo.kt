/*
 * Renders a demo page with a header, a button that toggles the list's label, and an option-list
 * checkbox holding five items. A remembered CheckboxListState holds every checked flag and the
 * label. The list's onItemChecked hands each change to that item's own callback, which writes back
 * into the state, so the next recomposition shows the new values.
 */
package app.demo.optionlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.channel.ui.CheckboxItem
import app.channel.ui.optionListCheckbox
import app.demo4.DemoPageFrame
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container
import tv.theme.AppTheme

interface CheckboxListDemo {
    companion object CheckboxListDemoScreen {
        @Composable
        fun Content() {

            // remember keeps one state object across recompositions; without it each recomposition
            // would rebuild the state with its constructor defaults.
            val state = remember { CheckboxListState() }

            DemoPageFrame {
                LayerScope.Container("navCB01Demo") {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Same string as the name under which CheckboxListDemoRegistration
                        // registers this demo.
                        StringText("O_OptionList_Checkbox", style = LocalTextStyle.current.merge(AppTheme.textStyles.onSurface))

                        // Switches the label between null and the fixed text; the value feeds
                        // toggleLabel below, so two presses bring back the starting label.
                        StyleCatalog.TaggedButton(tag = "toggleShowAll", text = "Toggle Show All") {
                            state.label = if (state.label != null) null else "Alles auswählen"
                        }

                        // Half of 15.dp, which gives a 7.5.dp gap between the button and the list.
                        Spacer(Modifier.height(15.dp / 2))
                        // Each item's callback stores the negation of the value it receives into
                        // its own option field. o5 is marked isDisabled but still has such a
                        // callback.
                        optionListCheckbox(
                            name = "cbList",
                            items = listOf(
                                CheckboxItem("o1", "Option1", isChecked = state.option1) { state.option1 = !it },
                                CheckboxItem("o2", "Option2", "Diesmal mit einem Hint", isChecked = state.option2) { state.option2 = !it },
                                CheckboxItem("o3", "bla bla bla bla bla bla bla bla", isChecked = state.option3) { state.option3 = !it },
                                CheckboxItem("o4",
                                    "Dieser Text ist viel zu lang und außerdem viel zu doof!",
                                    "Und die Erklärung macht es leider auch nicht besser, fürchte ich",
                                    isChecked = state.option4
                                ) { state.option4 = !it },
                                CheckboxItem("o5", "Abgeschaltet", "Wird nicht angezeigt",
                                    isDisabled = true,
                                    isChecked = state.option5
                                ) { state.option5 = !it }
                            ),
                            onItemChecked = { _, checked, item ->
                                item.onCheckChanged?.invoke(checked)
                            },
                            toggleLabel = state.label,
                            note = "Inaktive Items werden ignoriert und ändern ihren Zustand auch nicht.",
                        )
                    }
                }
            }
        }
    }
}
