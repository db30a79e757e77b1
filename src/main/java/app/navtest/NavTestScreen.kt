package app.navtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.B_2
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
import app.navigation.layer.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import app.ui.button.ButtonComponents
import app.ui.button.StyleCatalog
import tv.theme.AppTheme
import de.meldalio.android.compose.navigation.Container

object NavTestScreen {
    /**
     * Entry point for the button handlers; writing value recomposes every reader of counter.
     */
    fun setCounter(counter: MutableState<Double>, value: Double) {
        writeCounter(counter, value)
    }

    /**
     * Reading value inside composition makes the caller recompose when counter changes.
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
            TextComposables.Text(text = "Navigation tests for autofocus, overrides, refPoints, strictHorizontal")
            // Top subsection - contains sub01 with moving refPoint
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.small) {
                Column(horizontalAlignment = Alignment.Start, verticalArrangement = Spacings.small) {
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.small) {
                        // remember keeps the value across recompositions; it starts at 0.0, the
                        // same value but1_1 sets.
                        val counter = remember { mutableStateOf(0.0) }
                        // Both the right and down ref points come from counter, read during
                        // composition, so clicking but1_1 to but1_3 recomposes this container with
                        // 0.0, 0.5 or 1.0.
                        LayerScope.Container(
                            navigationTag = "sub01",
                            isFocused = true,
                            manualRefPoints = MeasurementRefPoints(right = getCounter(counter), down = getCounter(counter)),
                            navigationRootTreeBuilder = { it.build() },
                        ) {
                            Box(
                                contentAlignment = Alignment.TopStart,
                                modifier = Modifier.attachNavigationContent().background(AppTheme.colorSchemeAccessor.get(AppTheme.colorSchemeType).containerColor()),
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.Start,
                                    verticalArrangement = Spacings.small,
                                    modifier = B_2.u(Modifier, 840.dp / 2f, 300.dp / 2f),
                                ) {
                                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.small) {
                                        ButtonComponents.TaggedButton(onClick = { setCounter(counter, 0.0) }, style = StyleCatalog.STYLES, tag = "but1_1", label = "Button 1.1 (ref 0.0)")
                                        ButtonComponents.TaggedButton(onClick = { setCounter(counter, 0.5) }, style = StyleCatalog.STYLES, tag = "but1_2", label = "Button 1.2 (ref 0.5)")
                                    }
                                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.small) {
                                        ButtonComponents.TaggedButton(onClick = { setCounter(counter, 1.0) }, style = StyleCatalog.STYLES, tag = "but1_3", label = "Button 1.3 (ref 1.0)")
                                        // No onClick, so this button never changes counter.
                                        ButtonComponents.TaggedButton(style = StyleCatalog.STYLES, tag = "but1_4", label = "Button 1.4")
                                    }
                                }
                            }
                        }
                    }
                    // but3 buttons in a row below the container
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Spacings.small) {
                        // but3_1 is the right override target of but2_2; renaming this tag breaks
                        // that jump.
                        ButtonComponents.TaggedButton(style = StyleCatalog.STYLES, tag = "but3_1", label = "Button 3.1")
                        ButtonComponents.TaggedButton(style = StyleCatalog.STYLES, tag = "but3_2", label = "Button 3.2")
                        ButtonComponents.TaggedButton(style = StyleCatalog.STYLES, tag = "but3_3", label = "Button 3.3")
                    }
                }
                // but2 buttons in a column beside it
                Column(horizontalAlignment = Alignment.Start, verticalArrangement = Spacings.small) {
                    // isInitialFocus is set here while the sub01 container also passes isFocused =
                    // true.
                    ButtonComponents.TaggedButton(
                        style = StyleCatalog.STYLES,
                        tag = "but2_1",
                        label = "Button 2.1 (auto)",
                        isInitialFocus = true)
                    // Pressing right here jumps to but3_1; the lambda returns that tag, so it must
                    // match the tag on the button below the container.
                    ButtonComponents.TaggedButton(style = StyleCatalog.STYLES, tag = "but2_2", label = "Button 2.2 (right)", overrides = NavigationOverrides(right = { "but3_1" }))
                    ButtonComponents.TaggedButton(style = StyleCatalog.STYLES, tag = "but2_3", label = "Button 2.3")
                }
            }
        }
    }
}
