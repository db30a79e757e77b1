package recording.demo

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import app.navigation.layer.press
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.uidesign.templates.recordingList.RecordingList01DemoIntent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The recording list demo (RecordingSubPage under UI-Design Tests › Templates): its rows, the selection mode RED starts, the marks OK sets. */
@RunWith(RobolectricTestRunner::class)
class RecordingListDemoTest : DemoHubTest() {
    @Test
    fun redStartsTheSelectionModeAndOkMarksTheFocusedRow() {
        hub = hostDemoHub(RecordingListDemoEntry(), portal = DemoPortalIntent(3, "DEMO_PORTAL::UIDesignTests::TemplatesTest"))
        hub.waitFor("RecordingSubPage")
        hub.open(RecordingList01DemoIntent())
        hub.waitFor("Item 1", "item 3 (+15)", "Item 6")
        hub.remote.press(KeyCodeConfig.RED_KEY, hub.host)
        hub.waitFor("[ ] Item 1", "0 / 120 min")
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor("[x] Item 1", "1 / 120 min")
    }
}
