package de.meldalio.app.tv.extensions.actionMapper

import compose.router.RecordingHistory
import compose.router.unusedFocusRegistry
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import app.channel2.TextProvider
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.android.compose.intents.EpgPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlexActionMapperTest {

    /** These actions read no focus registry (no dialog, no notification). */
    private val root = unusedFocusRegistry()

    private val app: Application = RuntimeEnvironment.getApplication()

    private fun run(action: String, parameter: String?, history: RecordingHistory, key: KeyCodeConfig = KeyCodeConfig.OK_KEY) = runBlocking {
        FlexActionMapper.execute(
            context = app, history = history, action = action, parameter = parameter, rootComponent = root,
            actionKey = key, monitoringParams = SystemMonitoringParameter()
        )
    }

    @Test
    fun okOnAnAppActionOpensItsDeepLinkAndANavigationKeywordItsPage() {
        val history = RecordingHistory()
        val app = run("app", """{"id":"https://www.example.org/player","deepLink":"https://www.example.org/watch/42"}""", history)
        assertEquals(ActionResult.Intent(false), app)
        val view = shadowOf(this.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://www.example.org/watch/42", view.dataString)

        val epg = run("navigate.epg", """{"category":"sport"}""", history)
        assertEquals(ActionResult.Intent(true), epg)
        assertEquals(listOf<MainRouterIntent?>(EpgPageIntent(category = "sport")), history.started)
    }

    @Test
    fun unclaimedActionsAndKeysOutsideAHandlersTypeChangeNothing() {
        val history = RecordingHistory()
        // No handler claims the keyword.
        assertEquals(ActionResult.Intent(false), run("navigate.nowhere", null, history))
        // PLAY resolves to ActionType.Play, which the navigation handler leaves unhandled.
        assertEquals(ActionResult.Intent(false), run("navigate.epg", null, history, KeyCodeConfig.PLAY_KEY))
        // A launch URL on a trusted partner host gives no deep link, so the app action is unhandled.
        assertEquals(ActionResult.Intent(false), run("app", """{"id":"https://www.example.org/player","deepLink":"https://partner-content.example/x"}""", history))
        assertTrue(history.started.isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
        // An app action without parameters is refused by its handler's factory.
        assertTrue(runCatching { run("app", null, history) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun aNetflixAppActionCarriesTheInteractionIdItsTileLoads() {
        listOf("com.netflix.mediaclient", "com.netflix.ninja").forEach { name ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })
        }
        val interaction = object : TextProvider {
            override suspend fun loadText(): String = "iid-5"
        }
        runBlocking {
            FlexActionMapper.execute(
                context = app, history = RecordingHistory(), action = "app", parameter = """{"id":"netflix","deepLink":"https://www.netflix.com/watch/7"}""",
                rootComponent = root, actionContext = interaction, monitoringParams = SystemMonitoringParameter()
            )
        }
        assertEquals("https://www.netflix.com/watch/7?iid=iid-5", shadowOf(app).nextStartedActivity.dataString)
    }
}
