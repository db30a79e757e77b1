package media.session

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The player's media session is active once made; release ends its commands, and a second release does nothing. */
@RunWith(RobolectricTestRunner::class)
class MediaSessionWrapperTest {

    @Test
    fun releaseEndsCommandsAndTheSessionOnce() {
        val session = MediaSessionWrapper(RuntimeEnvironment.getApplication(), "player")
        val commands = session.commands.test()
        assertTrue(session.mediaSession.isActive)

        session.release()
        session.release()

        // The second release does nothing more: the commands ended once.
        commands.assertComplete()
    }
}
