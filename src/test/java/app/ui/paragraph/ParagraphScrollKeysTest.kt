package app.ui.paragraph

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MonotonicFrameClock
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.keyeventmgr.KeyEventAction
import keyevent.VirtualKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParagraphScrollKeysTest {
    // frames 16 ms apart, handed out at once, so an animation runs to its end without waiting
    private object SteppingClock : MonotonicFrameClock {
        private var nanos = 0L
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R { nanos += 16_000_000L; return onFrame(nanos) }
    }

    @Test
    fun channelKeysPageFiveStepsBackAndForth() = runBlocking {
        val state = ScrollState(1000)
        val job = Job()
        val listener = ChannelScrollClickListener(CoroutineScope(Dispatchers.Unconfined + SteppingClock + job), state, 100f, 200)
        listener(VirtualKeyEvent(null, KeyCodeConfig.CHANNEL_DOWN_KEY, KeyEventAction.Up))
        job.children.forEach { it.join() }
        assertEquals(1500, state.value)
        listener(VirtualKeyEvent(null, KeyCodeConfig.CHANNEL_UP_KEY, KeyEventAction.Up))
        listener(VirtualKeyEvent(null, KeyCodeConfig.CHANNEL_UP_KEY, KeyEventAction.Up))
        job.children.forEach { it.join() }
        assertEquals(500, state.value)
    }
}
