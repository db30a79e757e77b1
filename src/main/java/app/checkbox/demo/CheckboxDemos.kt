/*
 * Renders a demo page of checkbox and radio-button variants, each as a padded row holding a
 * control and a vertically centred label, stacked in one top-aligned column. Every control reads
 * its state from one QueueData instance, and each interactive control's callback writes the next
 * state back to it. Controls given disabled or dimmed and no callback read the same field as an
 * interactive control above them, so they show whatever that control last stored. Two-state
 * controls derive the next value from the argument their callback receives, while the three-state
 * checkbox derives it from the stored field.
 */
package app.checkbox.demo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope as DefaultLayer
import app.ui.toggle.CheckboxFromBoolean
import app.ui.toggle.CheckboxWithId
import app.ui.toggle.ToggleFlashingItem
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.checkbox_radiobutton.CheckboxState
import tv.theme.AppTheme

/**
 * Has no members of its own; Content is reached through the companion as CheckboxDemos.Content(),
 * which both route items call.
 */
interface CheckboxDemos {
    companion object {
        @Composable
        fun Content() {

            // Single state holder for all six rows: cb05 reads the same box2State as cb03, and
            // rb02 the same box4State as rb01.
            val queueData = QueueData()

            DemoPageFrame {
                // The headline and rows sit inside a Container on the layer scope imported as
                // DefaultLayer, keyed by this string.
                DefaultLayer.Container("navMInputXxxDemo") {
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        // merge lets the theme headline values take precedence over the current
                        // text style and keeps whatever the headline leaves unset.
                        StringText("  M_Input_Checkbox and M_Input_Radiobutton", style = LocalTextStyle.current.merge(AppTheme.typography.headline))

                        Row(
                            modifier = Modifier.padding(5.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top) {
                            // The callback stores the opposite of the state it receives: CHECKED
                            // becomes UNCHECKED, while UNCHECKED or SEMI_CHECKED becomes CHECKED,
                            // so every write stores one of two values.
                            CheckboxWithId(
                                id = "cb01",
                                checked = queueData.box1State,
                                onCheckedChange = {
                                    queueData.box1State = if (it == CheckboxState.CHECKED) CheckboxState.UNCHECKED else CheckboxState.CHECKED
                                }
                            )
                            StringText(
                                text = "  M_Input_Checkbox - Two State using CheckboxState",
                                modifier = Modifier.align(Alignment.CenterVertically),
                            )
                        }

                        Row(
                            modifier = Modifier.padding(5.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top) {
                            // The callback ignores its argument and advances from the stored
                            // box2State around the cycle CHECKED, UNCHECKED, SEMI_CHECKED;
                            // starting from UNCHECKED, three clicks give SEMI_CHECKED, CHECKED,
                            // UNCHECKED.
                            CheckboxWithId(
                                id = "cb03",
                                checked = queueData.box2State,
                                onCheckedChange = {
                                    queueData.box2State = when (queueData.box2State) {
                                        // This when has no else branch, so as an expression it
                                        // must cover every CheckboxState, and adding a constant
                                        // would stop it compiling.
                                        CheckboxState.CHECKED -> CheckboxState.UNCHECKED
                                        CheckboxState.UNCHECKED -> CheckboxState.SEMI_CHECKED
                                        CheckboxState.SEMI_CHECKED -> CheckboxState.CHECKED
                                    }
                                },
                            )
                            StringText(
                                text = "  M_Input_Checkbox - Three State ",
                                modifier = Modifier.align(Alignment.CenterVertically),
                            )
                        }

                        Row(
                            modifier = Modifier.padding(5.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top) {
                            // With disabled set and no onCheckedChange, this box only mirrors
                            // box2State as the three-state box above changes it.
                            CheckboxWithId(
                                id = "cb05",
                                checked = queueData.box2State,
                                disabled = true,
                            )
                            StringText(
                                text = "  M_Input_Checkbox - Disabled - State is tied to 2nd",
                                modifier = Modifier.align(Alignment.CenterVertically),
                            )
                        }

                        Row(
                            modifier = Modifier.padding(5.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top) {
                            // Boolean variant of the two-state box: the callback stores the
                            // negation of the value it receives, so receiving true stores false.
                            CheckboxFromBoolean(
                                id = "cb04",
                                checked = queueData.box3State,
                                onCheckedChange = { queueData.box3State = !it },
                            )
                            StringText(
                                text = "  M_Input_Checkbox - Two State - using Boolean",
                                modifier = Modifier.align(Alignment.CenterVertically),
                            )
                        }

                        Row(
                            modifier = Modifier.padding(5.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top) {
                            // The callback stores the negation of the value it receives into
                            // box4State, which rb02 below also reads.
                            ToggleFlashingItem(
                                id = "rb01",
                                active = queueData.box4State,
                                onChanged = { queueData.box4State = !it }
                            )
                            StringText(
                                text = "  M_Input_Radiobutton",
                                modifier = Modifier.align(Alignment.CenterVertically),
                            )
                        }

                        Row(
                            modifier = Modifier.padding(5.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top) {
                            // Given dimmed and no onChanged, this item only reflects box4State as
                            // rb01 sets it.
                            ToggleFlashingItem(
                                id = "rb02",
                                active = queueData.box4State,
                                dimmed = true,
                            )
                            StringText(
                                text = "  M_Input_Radiobutton - Disabled",
                                modifier = Modifier.align(Alignment.CenterVertically),
                            )
                        }
                    }
                }
            }
        }
    }
}
