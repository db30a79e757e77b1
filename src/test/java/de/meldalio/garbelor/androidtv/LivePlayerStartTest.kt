package de.meldalio.garbelor.androidtv

import app.R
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The live player page from the start, signed in: CHANNEL_UP opens a channel, the channel keys zap, the stream plays on with the maxi player hidden, OK shows it; the playing channel's tile closes it, another channel tile's OK plays that channel, INFO opens the programme's detail page, BACK shows the live page again on that channel with its progress bar and goes home; its pause key pauses into time shift where the picture stood, the arrows skip there (joined by +) and it stays paused, the play key plays on behind the live edge, the live key returns to it; a minute behind it, a channel key asks to leave the time shift, and the next channel plays live, its play/pause key pausing and playing on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class LivePlayerStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    @Test
    fun `CHANNEL_UP shows a channel with its programme, CHANNEL_UP and CHANNEL_DOWN zap, the maxi player shows only on OK, its tiles' OK closes it or plays their channel, INFO opens the detail page, BACK goes home`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        // the channel list knows the signed-in user's stations (their entitlement), which the player tunes from
        CacheRepository.observeChannels(monitoringParams = SystemMonitoringParameter())
            .filter { data -> data.channels.all { it.bestPhysicalChannel?.isEntitledBase == true } }
            .timeout(30, TimeUnit.SECONDS).blockingFirst()
        fun onAir(number: Int) = System.currentTimeMillis().let { now -> Data.programmes(Data.channels.first { it.number == number }, now, now + 60_000).map { it.title } }
        fun shows(key: String, number: Int) = (sequenceOf(app.press(key)) + (1..30).asSequence().map { app.look(key) })
            .any { screen -> "$number" in screen.texts && screen.texts.any { it in onAir(number) } }
        assertTrue("CHANNEL_UP shows channel 1 and its programme: ${app.screens.last().texts}", shows("CHANNEL_UP", 1))
        assertTrue("CHANNEL_UP zaps to channel 2: ${app.screens.last().texts}", shows("CHANNEL_UP", 2))
        assertTrue("CHANNEL_DOWN zaps back to channel 1: ${app.screens.last().texts}", shows("CHANNEL_DOWN", 1))
        fun until(key: String, check: (List<String>) -> Boolean) = (sequenceOf(app.press(key)) + (1..30).asSequence().map { app.look(key) }).any { check(it.texts) }
        // the stream plays on: the maxi player stays hidden until OK
        assertTrue("the maxi player shows by itself: ${app.screens.last().texts}", (1..3).none { "First lane title" in app.look("playing").texts })
        // OK: the maxi player with its lane of the channels
        // with the time left of the running programme on its progress bar (the service's second ticks; 00:00 before any)
        val lane = (sequenceOf(app.press("DPAD_CENTER")) + (1..10).asSequence().map { app.look("maxi") })
            .firstOrNull { screen -> "First lane title" in screen.texts && screen.texts.any { it.startsWith("Remaining time prefix") && !it.endsWith(" 00:00") } }
        assertTrue("OK shows the maxi player's channel lane and the programme's time left: ${app.screens.last().texts}", lane != null && Data.channels.all { it.title in lane.texts })
        // the focus enters the maxi player on its progress bar: DPAD_DOWN goes to channel 1's tile, whose OK (the channel
        // playing) closes the maxi player as channel 1 plays on; then DPAD_RIGHT goes to channel 2's, whose OK plays channel 2
        app.press("DPAD_DOWN")
        assertTrue("the playing channel's tile closes the maxi player: ${app.screens.last().texts}",
            until("DPAD_CENTER") { texts -> "1" in texts && texts.any { it in onAir(1) } && "First lane title" !in texts })
        assertTrue("OK shows the maxi player again: ${app.screens.last().texts}", until("DPAD_CENTER") { "First lane title" in it })
        app.press("DPAD_DOWN")
        app.press("DPAD_RIGHT")
        assertTrue("the channel tile's OK plays its channel: ${app.screens.last().texts}",
            until("DPAD_CENTER") { texts -> "2" in texts && texts.any { it in onAir(2) } && "First lane title" !in texts })
        // BACK first hides the maxi player, then leaves the live page for the home page
        assertTrue("OK shows the maxi player again: ${app.screens.last().texts}", until("DPAD_CENTER") { "First lane title" in it })
        assertTrue("BACK hides the maxi player: ${app.screens.last().texts}", until("BACK") { "First lane title" !in it && "2" in it })
        // INFO opens the running programme's live-TV detail page (its live and record buttons); BACK returns to the live page
        val buttons = RuntimeEnvironment.getApplication().let { listOf(it.getString(R.string.textLiveTvPlay), it.getString(R.string.textRecordingStart)) }
        assertTrue("INFO opens the programme's detail page: ${app.screens.last().texts}", until("INFO") { texts -> texts.containsAll(buttons) && texts.any { it in onAir(2) } })
        assertTrue("BACK leaves the detail page for the channel last played: ${app.screens.last().texts}",
            until("BACK") { texts -> buttons.none { it in texts } && "2" in texts && texts.any { it in onAir(2) } })
        // the live page again: OK shows the maxi player's progress bar counting down the programme's time left; BACK hides it
        val left = mutableSetOf<String>()
        assertTrue("the live page again shows the time left: ${app.screens.last().texts}",
            until("DPAD_CENTER") { texts -> left.addAll(texts.filter { it.startsWith("Remaining time prefix") && !it.endsWith(" 00:00") }); left.size > 1 })
        app.press("BACK")
        assertTrue("BACK goes home: ${app.screens.last().texts}", until("BACK") { it.containsAll(listOf("Start", "Filme", "Serien")) })
    }

    @Test
    fun `live pause plays on in time shift behind the live edge, the live key returns to the live edge, zapping asks to leave the time shift`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        CacheRepository.observeChannels(monitoringParams = SystemMonitoringParameter())
            .filter { data -> data.channels.all { it.bestPhysicalChannel?.isEntitledBase == true } }
            .timeout(30, TimeUnit.SECONDS).blockingFirst()
        // a recordable channel (the live pause needs its time-shift and recording rights; not the locked channel 4, nor channel 3, from which CHANNEL_UP zaps to it) whose programme runs on for five minutes more
        val (channel, programme) = Data.channels.filter { it.number !in 3..4 && it.recordable }.map { it to Data.programmes(it, System.currentTimeMillis(), System.currentTimeMillis() + 1).first() }
            .maxBy { it.second.end }
        app.press("${channel.number}")
        assertTrue("the channel plays: ${app.screens.last().texts}", (sequenceOf(app.press("DPAD_CENTER")) + (1..30).asSequence().map { app.look("channel") }).any { programme.title in it.texts })
        // how far the time shift's position (its progress bar's remaining time of the programme) stands behind the live edge
        fun left(texts: List<String>, view: String = "label") = texts.firstNotNullOfOrNull { Regex("Remaining time $view ([\\d:]+)").find(it)?.groupValues?.get(1) }
            ?.split(':')?.fold(0L) { sum, part -> sum * 60 + part.toLong() }
        fun behind(texts: List<String>) = left(texts)?.let { it - (programme.end - System.currentTimeMillis()) / 1_000 }
        fun until(key: String, check: (List<String>) -> Boolean) = (sequenceOf(app.press(key)) + (1..90).asSequence().map { app.look(key) }).any { check(it.texts) }
        // OK: the live progress bar; the live position falls behind the clock here (the tests' device clock steps 50 ms a frame)
        val live = (sequenceOf(app.press("DPAD_CENTER")) + (1..90).asSequence().map { app.look("live") }).mapNotNull { left(it.texts, "prefix") }
            .first { it - (programme.end - System.currentTimeMillis()) / 1_000 >= 25 }
        // the pause key pauses into time shift where the picture stood (not at the time-shift stream's live edge), and it stays there
        assertTrue("MEDIA_PAUSE pauses in time shift where it stood ($live): ${app.screens.last().texts}",
            until("MEDIA_PAUSE") { texts -> texts.any { it.endsWith("Clock time suffix") } } && (1..4).all { left(app.look("paused").texts) in live - 4..live + 1 })
        // paused, DPAD_RIGHT+DPAD_RIGHT skips 20 s ahead (towards the live edge) and DPAD_LEFT+DPAD_LEFT 20 s back, the position standing still after each
        val paused = left(app.screens.last().texts)!!
        fun skips(key: String, to: Long) = until(key) { left(it) == to } && (1..3).all { left(app.look("skipped").texts) == to }
        assertTrue("paused, the arrows skip: ${app.screens.last().texts}", skips("DPAD_RIGHT+DPAD_RIGHT", paused - 20) && skips("DPAD_LEFT+DPAD_LEFT", paused))
        // the play key plays on from there, behind the live edge
        assertTrue("MEDIA_PLAY plays on in time shift: ${app.screens.last().texts}",
            until("MEDIA_PLAY") { texts -> texts.none { it.endsWith("Clock time suffix") } && (behind(texts) ?: 0) >= 15 })
        // the skip key moves it 10 s ahead, and the player plays on from there once the skip is over
        val before = behind(app.screens.last().texts) ?: 0
        app.press("DPAD_RIGHT")
        assertTrue("DPAD_RIGHT skips ahead: ${app.screens.last().texts}", (1..30).any { (behind(app.look("skipped").texts) ?: 99) <= before - 5 })
        // the live key returns to the live edge
        assertTrue("the live key returns to the live edge: ${app.screens.last().texts}", until("TV") { texts -> (behind(texts) ?: 99) < 10 })
        // a minute behind the live edge, a channel key asks before it leaves the time shift (SwitchChannelJob); OK leaves it
        assertTrue("paused a minute: ${app.screens.last().texts}", until("MEDIA_PAUSE") { texts -> (behind(texts) ?: 0) >= 65 })
        assertTrue("CHANNEL_UP asks to leave the time shift: ${app.screens.last().texts}", until("CHANNEL_UP") { "Timeshift restart title" in it })
        assertTrue("OK leaves it for the next channel: ${app.screens.last().texts}", until("DPAD_CENTER") { texts -> "Timeshift restart title" !in texts && programme.title !in texts })
        // the next channel plays at its live edge (its live progress bar, no paused position); the play/pause key pauses, then plays on
        assertTrue("the next channel plays live: ${app.screens.last().texts}",
            (1..30).any { app.look("live").texts.let { texts -> texts.any { it.startsWith("Remaining time prefix") } && texts.none { it.endsWith("Clock time suffix") } } })
        assertTrue("MEDIA_PLAY_PAUSE pauses: ${app.screens.last().texts}", until("MEDIA_PLAY_PAUSE") { texts -> texts.any { it.endsWith("Clock time suffix") } })
        assertTrue("MEDIA_PLAY_PAUSE plays on: ${app.screens.last().texts}",
            until("MEDIA_PLAY_PAUSE") { texts -> texts.none { it.endsWith("Clock time suffix") } && texts.any { it.startsWith("Remaining time label") } })
    }
}
