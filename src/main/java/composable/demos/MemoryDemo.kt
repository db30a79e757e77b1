/*
 * Displays a size that grows by one each second. A coroutine replaces a remembered state with a
 * new null-filled array every tick. showSize then shows the length of a copy that lacks the first
 * element.
 */
package composable.demos

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay

interface MemoryDemo {
    companion object {
        @Composable
        fun Content() {
            // The starting array holds one element, so the first display reads "Size: 0".
            val sizes = remember { mutableStateOf<Array<String?>>(arrayOf("")) }
            // The loop runs while Content stays composed and is cancelled when it leaves.
            LaunchedEffect(Unit) {
                var i = 0
                delay(1000)
                // allocates a new, slightly larger array every second
                while (true) {
                    // The first tick gives 500,000 elements, shown as 499,999. The next tick gives
                    // 500,001, shown as 500,000.
                    sizes.value = arrayOfNulls<String>(500_000 + i)
                    i++
                    delay(1000)
                }
            }
            showSize(sizes.value)
        }

        @Composable
        private fun showSize(sizes: Array<String?>) {
            // Keying on sizes recomputes the copy whenever a new array instance arrives.
            val state = remember(sizes) { mutableStateOf(sizes.drop(1).toTypedArray()) }
            Text("Size: ${state.value.size}", color = Color.Red)
        }
    }
}
