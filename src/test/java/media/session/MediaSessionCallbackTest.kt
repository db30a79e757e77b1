package media.session

import android.media.session.MediaSession
import org.robolectric.RuntimeEnvironment
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaSessionCallbackTest {
    @Test
    fun transportControlsBecomeMessages() {
        val session = MediaSession(RuntimeEnvironment.getApplication(), "test")
        val messages = PublishSubject.create<MediaSessionMessage>()
        val received = messages.test()
        // The platform calls these when a remote or the system sends transport commands.
        MediaSessionCallback(session, messages).apply {
            onPlay()
            onSeekTo(5_000)
            onPause()
        }

        received.assertValues(MediaSessionMessage.Play, MediaSessionMessage.SeekTo(5_000), MediaSessionMessage.Pause)
    }
}
