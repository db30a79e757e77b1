package de.meldalio.garbelor.androidtv

import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import backend.Data
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The Start page's last lane, what runs now on TV (the stand-in's NowOnTV lane): OK on its tile opens the live player on that channel. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class LiveTileStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    @Test
    fun `DPAD_DOWN to the now-on-TV lane, OK on a tile opens the live player on its channel`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        // the channel list knows the signed-in user's stations (their entitlement), which the player tunes from
        CacheRepository.observeChannels(monitoringParams = SystemMonitoringParameter())
            .filter { data -> data.channels.all { it.bestPhysicalChannel?.isEntitledBase == true } }
            .timeout(30, TimeUnit.SECONDS).blockingFirst()
        fun onAir() = System.currentTimeMillis().let { now -> Data.channels.associate { it.number to Data.programmes(it, now, now + 60_000).map { p -> p.title } } }
        // the stage, the lanes Neu, Filme, Serien and Hörbücher, then the now-on-TV lane (in view once the lanes scroll)
        assertTrue(app.screens.last().texts.toString(), (1..30).any { "Alle anzeigen" in app.look("lanes").texts })
        repeat(5) { app.press("DPAD_DOWN") }
        assertTrue(app.screens.last().texts.toString(), (sequenceOf(app.press("DPAD_DOWN")) + (1..30).asSequence().map { app.look("lanes") }).any { "JETZT IM TV" in it.texts })
        app.press("DPAD_CENTER")
        // the live player: a channel's number and what runs on it now
        val player = (1..30).asSequence().map { app.look("live") }
            .firstOrNull { screen -> "JETZT IM TV" !in screen.texts && onAir().any { (number, titles) -> "$number" in screen.texts && screen.texts.any { it in titles } } }
        assertTrue("OK opens the live player on the tile's channel: ${app.screens.last().texts}", player != null)
    }
}
