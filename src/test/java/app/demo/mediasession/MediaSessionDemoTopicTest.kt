package app.demo.mediasession

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.CompositionLocalProvider
import app.demo4.resetDemoHub
import app.log.AndroidLogger
import app.navigation.getMainRouterRoute
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.press
import app.navigation.layer.startDemoHub
import app.navigation.layer.textsWhen
import app.storage.AndroidStorage
import compose.router.RouterHost
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.util.log.Logger
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import settings.storage

/** The media session demo: listed under Media tests, its page feeds the media session (its first queue is logged). */
@RunWith(RobolectricTestRunner::class)
class MediaSessionDemoTopicTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::host.isInitialized) runCatching { host.scene.close() }; Logger.install(AndroidLogger(Logger.Level.WARN, false)) }

    private fun queueLogged() = ShadowLog.getLogsForTag("MediaSessionDemo").any { "TV-Sender 1" in it.msg }

    @Test
    fun theMediaTestsListTheDemoWhosePageFeedsTheSessionItsQueue() {
        ShadowLog.clear()
        Logger.install(AndroidLogger(Logger.Level.DEBUG, false))
        startDemoHub(MediaSessionDemoTopic())
        val store = AndroidStorage.create(RuntimeEnvironment.getApplication())
        host = hostDefaultLayer(remote) {
            CompositionLocalProvider(storage provides store) {
                RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent(2, "DEMO_PORTAL::MediaTests")))
            }
        }
        assertTrue(host.textsWhen { "Media Session" in it }.contains("Media Session"))
        assertTrue(!queueLogged())

        remote.press(KeyCodeConfig.OK_KEY, host)
        // the click comes after the button's flash (real time): frames go on until the page shows and logs
        host.textsWhen { queueLogged() }
        assertTrue(ShadowLog.getLogsForTag("MediaSessionDemo").map { it.msg }.toString(), queueLogged())
    }
}
