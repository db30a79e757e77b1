/*
 * Renders a radio-button group demo whose selected index lives in a remembered SelectionState.
 * Clicking an item first stores its index as the selection and then runs the item's own onSelected
 * callback, if any. Option 1's callback toggles the disabled flag of a separate remembered test
 * item, so that last entry switches between enabled and disabled on each selection of Option 1.
 */
package app.demo.optionlist

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.channel.ui.RadioGroup
import app.channel.ui.RadioOptionItem
import app.demo4.DemoPageFrame as DemoPortalContainer
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import tv.theme.AppTheme

interface RadioButtonList01Demo {
    companion object {
        @Composable
        fun Content() {
            val selection = remember { SelectionState() }
            // Remembered, unlike the other items, so the same instance and its toggled disabled
            // state persist across recompositions; it starts disabled.
            val testItem = remember { RadioOptionItem("test1", "Dies ist ein Test - (De)Aktiviert immer wenn Option 1 gewählt wird",
                "Test Hint", null, disabled = true) }

            DemoPortalContainer {
                Column {
                    Text("O_OptionList_RadioButton", style = LocalTextStyle.current.merge(AppTheme.typography.headline))

                    // Rebuilt on every recomposition, but always ends with the remembered
                    // testItem, so Option 1's callback acts on the instance that is displayed.
                    val items = listOf(
                        RadioOptionItem("o1","Option1", onSelected = {
                            testItem.setDisabled(!testItem.isDisabled)
                        }),
                        RadioOptionItem("o2","Option2","Diesmal mit einem Hint"),
                        RadioOptionItem("o3","bla bla bla bla bla bla bla bla"),
                        RadioOptionItem("o4","Dieser Text ist viel zu lang und außerdem viel zu doof!","Und die Erklärung macht es leider auch nicht besser, fürchte ich"),
                        RadioOptionItem("o5","Abgeschaltet","Wird nicht angezeigt", null, disabled = true),
                        testItem
                    )

                    RadioGroup(
                        tag = "rbList",
                        selectedIdx = selection.selected,
                        items = items,
                        onItemClick = { idx, item ->
                            selection.selected = idx
                            item.onSelected?.invoke()
                        }
                    )
                }
            }
        }
    }
}
