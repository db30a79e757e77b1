/*
 * Renders a demo screen of six labelled checkboxes inside a demo frame and a navigation container,
 * all backed by one CheckboxDemoState. Three checkboxes take a three-valued CheckboxState and
 * three take a Boolean. Each onCheckedChange lambda writes a new value into the matching state
 * property, and because those properties are Compose state, the write recomposes the checkbox with
 * its new value.
 */
package app.checkbox.demo

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame
import app.lane.TextComposables.LocalTextStyle as LocalDefaultTextStyle
import app.lane.TextComposables.StringText
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope as NavigationLayer
import app.ui.toggle.LabeledCheckbox
import app.ui.toggle.LabeledCheckboxFromBoolean
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.checkbox_radiobutton.CheckboxState
import tv.theme.AppTheme

interface CheckboxDemoPage {

    companion object CheckboxDemoScreen {

        @Composable
        fun Content() {
            // The callbacks below write to this instance, whose defaults start boxes 1 to 6 as
            // UNCHECKED, CHECKED, SEMI_CHECKED, true, true and true.
            val demoState = CheckboxDemoState()


            DemoPageFrame {

                NavigationLayer.Container(id = "navCheckbox01Demo") {

                    Column {

                        StringText(text = "M_ListItem_Checkbox", style = LocalDefaultTextStyle.current.merge(AppTheme.typography.headline))

                        // Flips from the state passed to the callback, not the stored one: CHECKED
                        // becomes UNCHECKED, and anything else, SEMI_CHECKED included, becomes
                        // CHECKED.
                        LabeledCheckbox(tag = "cb01", label = "This is a very long name for a checkbox option, which makes no sense at all", checkboxState = demoState.box1State, onCheckedChange = { demoState.box1State = if (it == CheckboxState.CHECKED) CheckboxState.UNCHECKED else CheckboxState.CHECKED })

                        // Ignores the callback argument and flips the stored box2State, so from
                        // the default CHECKED the first click gives UNCHECKED.
                        LabeledCheckbox(tag = "cb02", label = "Short Name", checkboxState = demoState.box2State,  hint = "A short Hint!", onCheckedChange = { demoState.box2State = if (demoState.box2State == CheckboxState.CHECKED) CheckboxState.UNCHECKED else CheckboxState.CHECKED })

                        LabeledCheckbox(tag = "cb03", label = "Semi-Checked", checkboxState = demoState.box3State, hint = "Hier können drei Check-Box Zustände angezeigt werden, das kann für ein 'Alle auswählen' nützlich sein.", onCheckedChange = {
                            demoState.box3State = when (demoState.box3State) {
                                CheckboxState.CHECKED -> {CheckboxState.UNCHECKED}
                                CheckboxState.UNCHECKED -> {CheckboxState.SEMI_CHECKED}
                                CheckboxState.SEMI_CHECKED -> {CheckboxState.CHECKED}
                            }
                        })

                        // Passes enabled = false; like the other Boolean boxes, it stores the
                        // negation of the callback's argument.
                        LabeledCheckboxFromBoolean(tag = "cb05", label = "Disabled", hint = "Dies kann niemals angezeigt werden", checked = demoState.box5State, enabled = false, onCheckedChange = {
                            demoState.box5State = !it
                        })

                        LabeledCheckboxFromBoolean(tag = "cb04", label = "Boolean States", hint = "Dieser Text wird nur onFocus angezeigt und kann sehr, sehr viele Zeilen einnehmen. Zur Not den ganzen Bildschirm", checked = demoState.box4State, onCheckedChange = { demoState.box4State = !it })

                        LabeledCheckboxFromBoolean(tag = "cb06", icon = DrawableIds.demoIcon, label = "Boolean States with Icon", hint = "Icons sind 60% transparent, es sei denn die CB ist im Fokus", checked = demoState.box6State, onCheckedChange = { demoState.box6State = !it })

                    }

                }


            }


        }


    }


}
