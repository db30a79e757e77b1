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
import javax.imageio.ImageIO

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
        val lane = (sequenceOf(app.press("DPAD_DOWN")) + (1..30).asSequence().map { app.look("lanes") }).firstOrNull { "JETZT IM TV" in it.texts }
        assertTrue(app.screens.last().texts.toString(), lane != null)
        // the focused tile (inside its focus border) has no image: its label, at its lower left, shows light on the tile's dark grey
        val image = ImageIO.read(lane!!.file)
        val border = (0 until image.width * image.height).filter { image.getRGB(it % image.width, it / image.width) and 0xffffff == 0xE20074 }
        val (left, right) = border.minOf { it % image.width } + 6 to border.maxOf { it % image.width } - 6
        val (top, bottom) = border.minOf { it / image.width } to border.maxOf { it / image.width } - 6
        val light = (left until right).sumOf { x -> (top + (bottom - top) * 2 / 3 until bottom).count { y -> image.getRGB(x, y).let { c -> (0..16 step 8).all { (c shr it and 0xff) > 0xB0 } } } }
        assertTrue("the focused now-on-TV tile's label is drawn light: $light light pixels", light > 50)
        app.press("DPAD_CENTER")
        // the live player: a channel's number and what runs on it now
        val player = (1..30).asSequence().map { app.look("live") }
            .firstOrNull { screen -> "JETZT IM TV" !in screen.texts && onAir().any { (number, titles) -> "$number" in screen.texts && screen.texts.any { it in titles } } }
        assertTrue("OK opens the live player on the tile's channel: ${app.screens.last().texts}", player != null)
    }
}
