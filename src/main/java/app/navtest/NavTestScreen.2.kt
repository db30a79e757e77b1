package app.navtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.navigation.layer.NavSelection
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container
import tv.theme.AppTheme

/** A screen to test navigation with autofocus, disabled buttons and containers, reset and exception (changed id). */
object NavTestScreen {
    val content: @Composable ContainerScope.() -> Unit = {
        Column(verticalArrangement = Spacings.small) {
            StringText("Navigation tests for autofocus, disabled, reset, exception (changed id)")

            Row(horizontalArrangement = Spacings.small) {
                // These flags are remembered at Row level because the toggle buttons on the left
                // and the container on the right both read them.
                var containerDisabled by remember { mutableStateOf(false) }
                var buttonDisabled by remember { mutableStateOf(false) }
                // Starts as null, so no reset is passed to the container until Button 3.1 is
                // clicked.
                var resetSelection by remember { mutableStateOf<NavSelection?>(null) }

                Column(verticalArrangement = Spacings.small) {
                    ButtonComponents.TaggedButton(tag = "but2_1", text = "Button 2.1 (container)") { containerDisabled = !containerDisabled }
                    ButtonComponents.TaggedButton(tag = "but2_2", text = "Button 2.2 (button)") { buttonDisabled = !buttonDisabled }
                    ButtonComponents.TaggedButton(tag="but2_3", text = "Button 2.3")
                }

                Column(verticalArrangement = Spacings.small) {
                    Row(horizontalArrangement = Spacings.small) {
                        // The container's tag comes from this state. It starts as "sub01", and
                        // Button 1.1 switches it to "sub02". This is the changed-id case named in
                        // the screen title.
                        var lastSelection by remember { mutableStateOf("sub01") }

                        LayerScope.Container(
                            tag = lastSelection,
                            isFocusable = true,
                            isInitialFocus = true,
                            isDisabled = containerDisabled,
                            resetSelection = resetSelection
                        ) {
                            // The size is 1000/2 by 360/2, which is 500 dp by 180 dp.
                            Column(
                                containerModifier(Modifier.size(1000.dp / 2, 360.dp / 2)).background(
                                    AppTheme.colors.background),
                                verticalArrangement = Spacings.small
                            ) {
                                StringText("Container disabled: $containerDisabled")
                                StringText("Button disabled: $buttonDisabled")

                                Row(horizontalArrangement = Spacings.small) {
                                    ButtonComponents.TaggedButton(tag = "but1_1", text = "Button 1.1 (exception)") {
                                        lastSelection = "sub02" // Changes the container tag to an id without a matching button
                                    }
                                    // Buttons 1.2 and 1.3 share one flag, so Button 2.2 disables
                                    // or enables both together.
                                    ButtonComponents.TaggedButton(tag = "but1_2", text = "Button 1.2 (disabled)", isDisabled = buttonDisabled)
                                }

                                Row(horizontalArrangement = Spacings.small) {
                                    ButtonComponents.TaggedButton(tag = "but1_3", text = "Button 1.3 (disabled)", isDisabled = buttonDisabled)
                                    // This button and its container are both marked
                                    // isInitialFocus, which makes it the autofocus target inside
                                    // the container.
                                    ButtonComponents.TaggedButton(tag = "but1_4", text = "Button 1.4 (autofocus)", isInitialFocus = true)
                                }
                            }
                        }
                    }

                    Row(horizontalArrangement = Spacings.small) {
                        // A new NavSelection instance is created and assigned on every click.
                        ButtonComponents.TaggedButton(tag = "but3_1", text = "Button 3.1 (reset)") { resetSelection = NavSelection() }
                        ButtonComponents.TaggedButton(tag = "but3_2", text = "Button 3.2")
                        ButtonComponents.TaggedButton(tag = "but3_3", text = "Button 3.3")
                    }
                }
            }
        }
    }
}
