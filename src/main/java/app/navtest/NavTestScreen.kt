/*
 * Builds two Compose test layouts of tagged buttons for exercising focus navigation. renderScreen
 * nests a focused container "sub01" whose refPoints follow a remembered counter that three of its
 * buttons set, beside buttons using autofocus and a right-navigation override. The content lambda
 * builds a second layout in which state held by the outer Row toggles the container's filter and
 * its buttons' disabled flags, swaps the container id and supplies a reset selection. Each click
 * writes a remembered MutableState, and the resulting recomposition feeds new arguments into
 * LayerScope.Container.
 */
package app.navtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.keyboard.Spacings
import app.lane.TextComposables
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.navigation.layer.MeasurementRefPointsPart
import app.navigation.layer.NavigationOverrides
import app.ui.button.ButtonComponents
import app.ui.button.StyleCatalog
import tv.theme.AppTheme
import de.meldalio.android.compose.navigation.Container
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import app.lane.TextComposables.StringText
import app.navigation.layer.NavSelection
import app.ui.button.TaggedButton

object NavTestScreen {
    /**
     * Public entry used by the button click handlers; it delegates to writeCounter, and the write
     * triggers recomposition of readers of the state.
     */
    fun setCounter(counter: MutableState<Double>, value: Double) {
        writeCounter(counter, value)
    }

    /**
     * Reading counter.value during composition subscribes the caller, so a later write recomposes
     * the Container with the new refPoints.
     */
    private fun getCounter(counter: MutableState<Double>): Double {
        return counter.value
    }

    private fun writeCounter(counter: MutableState<Double>, value: Double) {
        counter.value = value
    }

    @Composable
    fun renderScreen(scope: ContainerScope) {
        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Spacings.small) {
            TextComposables.StringText(text = "Navigation tests for autofocus, overrides, refPoints, strictHorizontal")
            // Top subsection - contains sub01 with moving refPoint
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.small) {
                Column(horizontalAlignment = Alignment.Start, verticalArrangement = Spacings.small) {
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.small) {
                        // Remembered so the ref value survives recomposition; it starts at 0.0,
                        // matching the label of Button 1.1.
                        val counter = remember { mutableStateOf(0.0) }
                        // Both refPoint axes read the same counter, so clicking 1.2, for example,
                        // sets right and down to 0.5 together.
                        LayerScope.Container(
                            id = "sub01",
                            focused = true,
                            refPoints = MeasurementRefPointsPart(right = getCounter(counter), down = getCounter(counter)),
                        ) {
                            Box(
                                contentAlignment = Alignment.TopStart,
                                modifier = Modifier.applyFocusModifier().background(AppTheme.colors.background),
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.Start,
                                    verticalArrangement = Spacings.small,
                                    modifier = Modifier.size(840.dp / 2f, 300.dp / 2f),
                                ) {
                                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.small) {
                                        // Each of the first three buttons writes the value shown
                                        // in its label: 0.0, 0.5 or 1.0.
                                        ButtonComponents.TaggedButton(onClick = { setCounter(counter, 0.0) }, tag = "but1_1", text = "Button 1.1 (ref 0.0)")
                                        ButtonComponents.TaggedButton(onClick = { setCounter(counter, 0.5) }, tag = "but1_2", text = "Button 1.2 (ref 0.5)")
                                    }
                                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.small) {
                                        ButtonComponents.TaggedButton(onClick = { setCounter(counter, 1.0) }, tag = "but1_3", text = "Button 1.3 (ref 1.0)")
                                        // Has no onClick, so selecting it leaves the counter and
                                        // the refPoints as they were.
                                        ButtonComponents.TaggedButton(tag = "but1_4", text = "Button 1.4")
                                    }
                                }
                            }
                        }
                    }
                    // but3 buttons in a row below the container
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.small) {
                        ButtonComponents.TaggedButton(tag = "but3_1", text = "Button 3.1")
                        ButtonComponents.TaggedButton(tag = "but3_2", text = "Button 3.2")
                        ButtonComponents.TaggedButton(tag = "but3_3", text = "Button 3.3")
                    }
                }
                // but2 buttons in a column beside it
                Column(horizontalAlignment = Alignment.Start, verticalArrangement = Spacings.small) {
                    // Marked autofocus, unlike every other button in this layout.
                    ButtonComponents.TaggedButton(
                                                tag = "but2_1",
                        text = "Button 2.1 (auto)",
                        autofocus = true)
                    // The override lambda returns the tag "but3_1" as the right-hand target
                    // instead of the default neighbour.
                    ButtonComponents.TaggedButton(tag = "but2_2", text = "Button 2.2 (right)", overrides = NavigationOverrides(right = { "but3_1" }))
                    ButtonComponents.TaggedButton(tag = "but2_3", text = "Button 2.3")
                }
            }
        }
    }

    /** A screen to test navigation with autofocus, disabled buttons and containers, reset and exception (changed id). */
    val content: @Composable ContainerScope.() -> Unit = {
        Column(verticalArrangement = Spacings.small) {
            StringText("Navigation tests for autofocus, disabled, reset, exception (changed id)")

            Row(horizontalArrangement = Spacings.small) {
                // These three states are held at the Row level so the button column and the
                // container column both read and write them.
                var containerDisabled by remember { mutableStateOf(false) }
                var buttonDisabled by remember { mutableStateOf(false) }
                // Stays null, passing no selection to the container, until Button 3.1 assigns one.
                var resetSelection by remember { mutableStateOf<NavSelection?>(null) }

                Column(verticalArrangement = Spacings.small) {
                    // The trailing lambda is the click handler; it flips containerDisabled, which
                    // the container's filter reads.
                    ButtonComponents.TaggedButton(tag = "but2_1", text = "Button 2.1 (container)") { containerDisabled = !containerDisabled }
                    // Flips buttonDisabled, which controls Buttons 1.2 and 1.3 inside the
                    // container.
                    ButtonComponents.TaggedButton(tag = "but2_2", text = "Button 2.2 (button)") { buttonDisabled = !buttonDisabled }
                    ButtonComponents.TaggedButton(tag="but2_3", text = "Button 2.3")
                }

                Column(verticalArrangement = Spacings.small) {
                    Row(horizontalArrangement = Spacings.small) {
                        // Remembered inside this Row, so the container id switches from "sub01" to
                        // "sub02" once and stays there across recompositions.
                        var lastSelection by remember { mutableStateOf("sub01") }

                        // The filter lambda returns the current containerDisabled value each time
                        // it is invoked rather than a value captured at composition.
                        LayerScope.Container(
                            id = lastSelection,
                            focused = true,
                            filter = { containerDisabled },
                            selection = resetSelection
                        ) {
                            Column(
                                Modifier.size(1000.dp / 2, 360.dp / 2).applyFocusModifier().background(
                                    AppTheme.colors.background),
                                verticalArrangement = Spacings.small
                            ) {
                                // Shows both flags as text so the current disabled state is
                                // visible while navigating.
                                StringText("Container disabled: $containerDisabled")
                                StringText("Button disabled: $buttonDisabled")

                                Row(horizontalArrangement = Spacings.small) {
                                    ButtonComponents.TaggedButton(tag = "but1_1", text = "Button 1.1 (exception)") {
                                        lastSelection = "sub02" // Changes the container tag to an id without a matching button
                                    }
                                    // Buttons 1.2 and 1.3 share buttonDisabled, so one click on
                                    // Button 2.2 toggles both together.
                                    ButtonComponents.TaggedButton(tag = "but1_2", text = "Button 1.2 (disabled)", disabled = buttonDisabled)
                                }

                                Row(horizontalArrangement = Spacings.small) {
                                    ButtonComponents.TaggedButton(tag = "but1_3", text = "Button 1.3 (disabled)", disabled = buttonDisabled)
                                    // The autofocus flag sits on the last button of the grid, not
                                    // the first.
                                    ButtonComponents.TaggedButton(tag = "but1_4", text = "Button 1.4 (autofocus)", autofocus = true)
                                }
                            }
                        }
                    }

                    Row(horizontalArrangement = Spacings.small) {
                        // Assigns a freshly constructed NavSelection to resetSelection, which is
                        // then passed as the container's selection argument.
                        ButtonComponents.TaggedButton(tag = "but3_1", text = "Button 3.1 (reset)") { resetSelection = NavSelection() }
                        ButtonComponents.TaggedButton(tag = "but3_2", text = "Button 3.2")
                        ButtonComponents.TaggedButton(tag = "but3_3", text = "Button 3.3")
                    }
                }
            }
        }
    }
}
