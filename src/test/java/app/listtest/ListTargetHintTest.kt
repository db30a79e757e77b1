package app.listtest

import androidx.activity.compose.ComposeHostView
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.shownTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListTargetHintTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    @Test
    fun theListTargetPageAsksToPressBack() {
        host = hostDefaultLayer(RemoteKeys()) { PressBackHint.Content() }
        assertEquals(listOf("Please press back to test list"), host.shownTexts())
    }
}
