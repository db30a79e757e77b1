package keyevent

import android.os.Looper
import android.view.KeyEvent
import app.hardware.AndroidDeviceIDs
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import io.reactivex.rxjava3.subjects.PublishSubject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KeyEventManagerComponentTest {

    @Test
    fun remoteKeysAndVirtualKeysReachTheListenersOnTheMainThread() {
        AndroidDeviceIDs.create(
            "35", "tv", "token", "ATV", false, "acme", "box", "box", "15", "1", 1, "1", "box",
            null, null, null, AndroidDeviceIDs.LazyProps(),
        )
        val keys = PublishSubject.create<KeyEventData>()
        val manager = KeyEventManagerComponent(keys)
        val seen = mutableListOf<String>()
        manager.addListener("test") { seen += "${it.virtualKey}:${it.isDown}"; true }

        val down = KeyEventData(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_GUIDE))
        keys.onNext(down)
        // Left shift never reaches a listener.
        keys.onNext(KeyEventData(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT)))
        keys.onNext(KeyEventData(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_GUIDE)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(down.handled)
        assertEquals(listOf("GUIDE_KEY:true", "GUIDE_KEY:false"), seen)

        seen.clear()
        manager.sendVirtualKey(KeyCodeConfig.OK_KEY)
        val until = System.currentTimeMillis() + 5_000
        while (seen.size < 2 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        assertEquals(listOf("OK_KEY:true", "OK_KEY:false"), seen)
    }
}
