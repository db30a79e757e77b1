/*
 * Renders a demo page where each button press appends one more generated CheckboxItem to a state
 * list shown by optionListCheckbox. The list is the only state; adding to it or changing an item's
 * checked state recomposes the option list, which animates item changes. Each generated item's
 * properties come from the list size at the moment it is added, so consecutive presses cycle
 * through combinations of disabled, icon and hint length.
 */
package app.demo.optionlist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.channel.ui.CheckboxItem
import app.channel.ui.optionListCheckbox
import app.navigation.layer.LayerScope
import app.demo4.DemoPageFrame as DemoPortalContainer
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.layout.SpacerCompose
import app.navigation.DrawableIds
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container
import tv.theme.AppTheme

interface CheckboxList02Demo {
    companion object {
        @Composable
        fun Content() {
            // Remembered so the added items survive recomposition; being a snapshot state list,
            // each add also triggers recomposition of the option list.
            val list = remember { mutableStateListOf<CheckboxItem>() }

            // All values come from the current size before the add, e.g. size 0 gives id "cbi0",
            // disabled, an icon and no hint; size 1 gives enabled, no icon, the long hint; size 3
            // gives disabled with the short hint; size 4 is enabled again, 4 % 3 being 1.
            val addCheckbox = {
                val id = "cbi${list.size}"
                val disabled = list.size % 3 == 0
                val text = "Checkbox ${list.size}"
                val icon = if (list.size % 4 == 0) DrawableIds.checkboxIcon else null
                val hint = when (list.size % 4) {
                    0 -> null
                    1 -> "Dies ist ein extrem langer Hinweistext, der nur dazu dient zu zeigen, dass das Fokus- und Scrolling-Verhalten sich gegenseitig durcheinanderbringen können. Egal ob man das will oder nicht und ob es uns gefällt"
                    2 -> "Ein mittel langer aber nur wenig sinnvoller Hinweistext... Der sich über zwei Zeilen erstrecken soll"
                    3 -> "Und kurz"
                    else -> null
                }
                list.add(CheckboxItem(id = id, text = text, hint, icon, disabled = disabled))
            }

            DemoPortalContainer {
                LayerScope.Container("navCB02Demo") {
                    Column {
                        Text("O_OptionList_Checkbox 2", style = LocalTextStyle.current.merge(AppTheme.typography.headline))
                        ButtonComponents.TaggedButton(tag = "moreCBs", text = "Add Checkbox", onClick = { addCheckbox() })
                        // Half of 15 dp, i.e. 7.5 dp of fixed vertical gap between the button and
                        // the list.
                        SpacerCompose(Modifier.requiredHeight(15.dp / 2))
                        optionListCheckbox(
                            tag = "cbList",
                            checkboxItems = list,
                            onSelected = { idx, checked, _ -> list[idx].setChecked(!checked) },
                            checkAllLabel = "Alle auswählen",
                            animateItemsChange = true,
                        )
                    }
                }
            }
        }
    }
}
