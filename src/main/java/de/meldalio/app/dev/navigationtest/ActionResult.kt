/*
 * Provides two composable pieces for a navigation test screen: a benchmark panel and a thin
 * focusable spacer. In the panel, buttons write the chosen benchmark type into remembered state.
 * Any choice other than Clear composes 150 benchmark rows, and the panel times that work in
 * milliseconds and shows the result next to the buttons.
 */
package de.meldalio.app.dev.navigationtest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.keyboard.Spacings.small
import app.lane.TextComposables.StringText
import app.navigation.layer.ContainerScope
import app.navigation.layer.ScopedFocusComponent
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import androidx.compose.ui.graphics.Color

internal object ActionResult {
    val benchmarkContainer: @Composable ContainerScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Starts at Clear, so no rows are composed and nothing is timed until a button other
            // than Clear is pressed.
            val benchmarkType = remember { mutableStateOf(Benchmark01.Companion.BenchmarkType.Clear) }
            // Holds the last measured duration shown in the row; it is reset to 0 whenever Clear
            // is selected.
            val compositionTime = remember { mutableStateOf<Long>(0L) }

            Row(
                horizontalArrangement = small,
            ) {
                StyleCatalog.TaggedButton(tag = "but1", text = "Clear") {
                    benchmarkType.value = Benchmark01.Companion.BenchmarkType.Clear
                }
                StyleCatalog.TaggedButton(tag = "but2", text = "NoFramework") {
                    benchmarkType.value = Benchmark01.Companion.BenchmarkType.NoFramework
                }
                StyleCatalog.TaggedButton(tag = "but3", text = "Framework") {
                    benchmarkType.value = Benchmark01.Companion.BenchmarkType.Framework
                }
                StyleCatalog.TaggedButton(tag = "but4", text = "TestFramework") {
                    benchmarkType.value = Benchmark01.Companion.BenchmarkType.TestFramework
                }
                StringText(text = "Composition: ${compositionTime.value}")
            }

            // Measures how long composing the 150 benchmark rows takes.
            if (benchmarkType.value != Benchmark01.Companion.BenchmarkType.Clear) {
                // Both timestamps are remembered, so they are taken when this branch first enters
                // composition and kept on later recompositions while it stays active.
                val startTime = remember { System.currentTimeMillis() }
                // Each row gets its index as its name, "0" through "149", and the currently
                // selected type.
                repeat(150) {
                    Benchmark01.showBenchmarkList(name = it.toString(), type = benchmarkType.value)
                }
                val endTime = remember { System.currentTimeMillis() }
                // For example, a start of 1000 and an end of 1042 display "Composition: 42".
                compositionTime.value = endTime - startTime
            } else {
                compositionTime.value = 0L
            }
        }
    }

    /**
     * Draws a 1.5 dp tall green strip, since 3.dp / 2 is 1.5 dp. The focus modifiers are chained
     * before the background.
     */
    val spacerElement: @Composable ScopedFocusComponent.() -> Unit = {
        Spacer(
            modifier =
            Modifier.height(3.dp / 2).applyFocusModifier().modifyFocus().background(Color.Green),
        )
    }
}
