package app.navigation.layer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember

/**
 * Entries stay in registration order; the loop below only pops from the head.
 */
private val queue = mutableListOf<StackData>()

@Composable
fun FocusEffect(cb: () -> Unit) {
    // Queued during composition but marked ready only after commit, so callbacks wait for earlier
    // call sites.
    val stack = remember { StackData(cb, false).apply { queue.add(this) } }
    DisposableEffect(Unit) {
        stack.isReady = true
        // Callbacks run in registration order; a pending head entry holds back the ones behind it
        while (queue.isNotEmpty() && queue[0].isReady) {
            queue.removeAt(0).callback()
        }
        EmptyEffectHandle()
    }
}

internal val pendingEffects get() = queue
