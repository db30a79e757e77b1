package app.analytics

import android.app.Activity
import androidx.media3.exoplayer.ExoPlayer
import app.hardware.AndroidDeviceIDs
import app.hardware.DeviceInfo
import app.monitoring.context.SessionData
import app.player.tracks.toLabel
import com.npaw.NpawPluginProvider
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.errorhandling.InitializationException
import display.capabilities.DisplayCapabilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YouboraManagerTest {

    private fun initialize(): () -> Unit = YouboraManager.initialize(
        RuntimeEnvironment.getApplication(), true, "youbora.local", "account", "child", true, false,
        AndroidDeviceIDs.getInstance(), DeviceInfo("acme", "box", "android", "tv", "code"), ConfigurationEnvironment.Prod,
    )

    @Test
    fun playerVideoIsReportedWithTheAppsRulesAndTheSessionCarriesNavigation() {
        AndroidDeviceIDs.create(
            "35", "tv", "token", "ATV", false, "acme", "box", "box", "15", "1", 1, "1", "box",
            null, null, null, AndroidDeviceIDs.LazyProps(),
        )
        val destroy = initialize()
        try {
            assertThrows(InitializationException::class.java) { initialize() }
            val plugin = NpawPluginProvider.getInstance()!!
            val activity = Robolectric.buildActivity(Activity::class.java).get()
            YouboraManager.attachPlayer(ExoPlayer.Builder(activity).build(), DisplayCapabilities(activity))
            YouboraManager.updateData(
                null, 60.0, null, "id", true, "de", null, TVServiceType.TIMESHIFT.toLabel(),
                "News", null, null, null, "News", null, "live",
            )
            val video = plugin.videos.single()
            // a timeshift view starts paused
            video.playerAdapter.fireStart()
            // network errors are reported as non-fatal, other player errors as fatal
            video.playerAdapter.fireFatalError("2001", "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED (2001)", null, null)
            video.playerAdapter.fireFatalError("4001", "ERROR_CODE_DECODER_INIT_FAILED (4001)", null, null)
            assertEquals(listOf("start", "pause", "error", "error"), video.requests.map { it.first })
            assertEquals(TVServiceType.TIMESHIFT.toLabel(), video.requests[0].second["playbackType"])
            assertEquals(listOf(null, "fatal"), video.requests.drop(2).map { it.second["errorLevel"] })

            YouboraManager.sendEvent(InfinityNavigationEvent("Home"))
            YouboraManager.manageSession(true, "user", "premium", "dt", SessionData("s1", isScreenOn = true), emptyMap())
            YouboraManager.sendEvent(InfinityNavigationEvent("Guide"))
            // the screen going off ends the session
            YouboraManager.manageSession(true, "user", "premium", "dt", SessionData("s1", isScreenOn = false), emptyMap())
            assertEquals(listOf("begin", "nav", "end"), plugin.appAnalytics.reported.map { it.first })
            assertEquals("AppStart", (plugin.appAnalytics.reported[0].second as Pair<*, *>).first)

            YouboraManager.detachPlayer()
        } finally {
            destroy()
        }
    }
}
