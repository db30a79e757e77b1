package app.playback.state

import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrickPlayFlowsTest {
    private val input = PublishSubject.create<TrickPlayData>()
    private val calls = mutableListOf<String>()

    init {
        input.trickPlayFlow(
            onStartFastPlay = { calls += "start $it" },
            onStopFastPlay = { calls += "stop fast" },
            onSkip = { ms, _ -> calls += "skip $ms" },
            onStopTrickPlay = { calls += "stop" },
            onUpdateProgressbarTrickPlay = { _, _, _ -> },
            onUpdateProgressbar = {},
        ).subscribe()
    }

    @Test
    fun skipsCarryTheirDirectionAndRepeatedSkipsAreNotDropped() {
        input.onNext(TrickPlayData(true, PlayerHandleState.SKIP_BACK))
        input.onNext(TrickPlayData(true, PlayerHandleState.SKIP_BACK))
        input.onNext(TrickPlayData(true, PlayerHandleState.SKIP_FORWARD))

        assertEquals(listOf("skip -10000", "skip -10000", "skip 10000"), calls)
    }

    @Test
    fun fastPlayStartsOnceAndStopsWhenTrickPlayEnds() {
        input.onNext(TrickPlayData(true, PlayerHandleState.FAST_FORWARD))
        input.onNext(TrickPlayData(true, PlayerHandleState.FAST_FORWARD))
        input.onNext(TrickPlayData(false, PlayerHandleState.FAST_FORWARD))

        assertEquals(listOf("start FAST_FORWARD", "stop fast", "stop"), calls)
    }

    @Test
    fun playOrPauseRightAfterASkipEndsTrickPlay() {
        input.onNext(TrickPlayData(true, PlayerHandleState.SKIP_FORWARD))
        input.onNext(TrickPlayData(false, PlayerHandleState.SKIP_FORWARD))

        assertEquals(listOf("skip 10000", "stop fast", "stop"), calls)
    }
}
