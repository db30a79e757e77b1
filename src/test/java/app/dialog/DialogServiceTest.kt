package app.dialog

import android.os.Looper
import app.overlay.OverlayModel
import layers.findController
import app.navigation.layer.hostLayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DialogServiceTest {
    @Test
    fun aDialogShownThroughItsLayerClosesWithTheMessageItsScreenSends() {
        val registry = hostLayer("dialogLayer", 3, { DialogService(it) })

        val service = registry.findController("dialogLayer") as DialogService
        val events = service.show<OverlayModel>({}, OverlayModel("Recording", "Saved")).test()
        repeat(500) { if (service.entries.content == null) shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS) }
        // what the dialog's screen sends when its button is pressed
        service.entries.content!!.props.message.onNext(DialogMessage("ok"))

        events.awaitDone(5, TimeUnit.SECONDS)
        events.assertValues(StartMessage(), DialogMessage("ok"), DialogMessageKind.Closed("ok"))
    }
}
