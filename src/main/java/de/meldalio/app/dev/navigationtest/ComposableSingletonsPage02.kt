/*
 * Builds a reusable ContainerScope screen body as a vertical stack. It holds a counter button with
 * its value, then Page05Screen's clock section and two autofocus sections. Equal gaps separate the
 * items.
 */
package de.meldalio.app.dev.navigationtest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.navigation.layer.ContainerScope
import app.lane.TextComposables.StringText

internal object ComposableSingletonsPage02 {
    val content: @Composable ContainerScope.() -> Unit = content@{
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StringText("Navigation context")
            // The counter is remembered inside the Column and starts at 1. Each click adds one.
            val counter = remember { mutableStateOf(1) }
            // Each spacer is 24.dp / 2f, a gap of 12.dp.
            Spacer(Modifier.height(24.dp / 2f))
            StyleCatalog.TaggedButton(
                tag = "but1_1",
                text = "Button 1.1 (counter)",
                onClick = {
                    counter.value = counter.value.inc()
                }
            )
            Spacer(Modifier.height(24.dp / 2f))
            StringText("Counter: ${counter.value}")
            Spacer(Modifier.height(24.dp / 2f))
            Page05Screen.ClockSection()
            Spacer(Modifier.height(24.dp / 2f))
            // this@content is the ContainerScope receiver of the labelled lambda. It is passed
            // explicitly because inside `with` the implicit receiver is Page05Screen.
            with(Page05Screen) { AutofocusFirstSection(this@content) }
            Spacer(Modifier.height(24.dp / 2f))
            with(Page05Screen) { AutofocusSecondSection(this@content) }
        }
    }
}
