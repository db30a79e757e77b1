package app.loadpolicy

import androidx.media3.common.C
import androidx.media3.common.ParserException
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.LoadErrorInfo
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomLoadErrorPolicyTest {

    @Test
    fun retriesWaitLongerUpToTheCapThenTheFixedDelayAndUnfixableErrorsAreFatal() {
        val policy = CustomLoadErrorPolicy(retryDelayIncrementMs = 500, maxRetryDelayMs = 1_200)
        val io = IOException("timeout")

        assertEquals(listOf(0L, 500L, 1_000L, 1_200L), (1..4).map { policy.getRetryDelayMsFor(LoadErrorInfo(io, it)) })
        assertEquals(C.TIME_UNSET, policy.getRetryDelayMsFor(LoadErrorInfo(ParserException("bad"), 1)))

        // After playback failed once, every retry waits the fixed delay (20 s by default).
        policy.firstRetrySequence = false
        assertEquals(20_000L, policy.getRetryDelayMsFor(LoadErrorInfo(io, 1)))
    }
}
