/*
 * Builds a reusable screen body that runs in a ContainerScope and shows a heading above a row. The
 * row holds a counter button, the counter's value and Page04Screen's CounterSection. All three use
 * one remembered counter, so each click updates both the text and the section.
 */
package de.meldalio.app.dev.navigationtest

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.navigation.layer.ContainerScope
import app.keyboard.Spacings.small as smallSpacing
import app.lane.TextComposables.StringText

internal object ComposableSingletonsPage01 {
    val content: @Composable ContainerScope.() -> Unit = {
        Column(
            verticalArrangement = smallSpacing,
            horizontalAlignment = Alignment.Start
        ) {
            StringText("Navigation tests for key")
            Row(
                horizontalArrangement = smallSpacing,
                verticalAlignment = Alignment.Top
            ) {
                // The remembered state survives recomposition and starts at 1. After one click,
                // the label reads "Counter: 2" and CounterSection receives 2.
                val counter = remember { mutableStateOf(1) }
                StyleCatalog.TaggedButton(
                    tag = "but1_1",
                    text = "Button 1.1 (counter)",
                    onClick = {
                        counter.value = counter.value.inc()
                    }
                )
                StringText("Counter: ${counter.value}")

                // Runs CounterSection with Page04Screen as receiver and passes the current value
                // rather than the state object.
                with(Page04Screen) {
                    CounterSection(counter.value)
                }
            }
        }
    }
}
