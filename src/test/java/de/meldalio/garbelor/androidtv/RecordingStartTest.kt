package de.meldalio.garbelor.androidtv

import app.R
import app.datetime.tvProgressBarTime
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import backend.Data
import backend.Recordings
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

/**
 * Recording from the start, signed in: the record button of a running programme's detail page and its dialog's record button,
 * then a later programme's; Aufnahmen lists the first, OK plays it (its length on the maxi player's progress bar), search finds it, and DEL in Aufnahmen deletes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class RecordingStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    @Test
    fun `a running and a later programme are recorded from their detail pages, Aufnahmen lists, search finds and DEL deletes the first`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        val recordings = Recordings.of("account-anna").apply { clear() }
        val context = RuntimeEnvironment.getApplication()
        val now = System.currentTimeMillis()
        // the second channel's programme on air (or the next one, should it end meanwhile)
        val titles = Data.programmes(Data.channels[1], now, now + 30 * 60_000).map { it.title }
        app.press("GUIDE")
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("GUIDE").texts.any { it in titles } })
        app.press("DPAD_DOWN")
        app.press("DPAD_CENTER")
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("detail").texts.contains(context.getString(R.string.textRecordingStart)) })
        // the record button (right of the live button), then the dialog's record button (right of its settings)
        listOf("DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("dialog").texts.contains(context.getString(R.string.record)) })
        listOf("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), (1..60).any { app.look("recorded").let { recordings.isNotEmpty() } })
        val (id, recorded) = recordings.entries.single().toPair()
        val title = recorded.title
        assertTrue(title in titles)
        // the page marks the recorded programme's title (its recording indicator), and its record button turns to delete
        val delete = context.getString(R.string.textRecordingDelete)
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("marked").texts.let { t -> delete in t && t.any { it.endsWith("\ud83d\udd34") } } })
        // a later programme (two to the right, half an hour ahead at least): its record button alone, the dialog's record button three steps right; planned
        listOf("BACK", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("later").texts.contains(context.getString(R.string.textRecordingStart)) })
        listOf("DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("dialog").texts.contains(context.getString(R.string.record)) })
        listOf("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        assertTrue(recordings.toString(), (1..60).any { app.look("planned").let { recordings.values.any { it.start > System.currentTimeMillis() } } })
        assertTrue(app.screens.last().texts.toString(), (1..30).any { delete in app.look("planned delete").texts })
        // Aufnahmen lists the first at once: BACK to the guide, BACK home, Aufnahmen four entries right of Start
        listOf("BACK", "BACK", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        val storage = context.getString(R.string.cloudStorageSpaceValue, 0, 0, 0).substringBefore(':')
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("Aufnahmen").texts.let { title in it && it.any { t -> t.startsWith(storage) } } })
        // OK on it plays it in the live player (PVR): its maxi player's progress bar ends at the programme's length
        listOf("DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        val length = Date(recorded.end - recorded.start).tvProgressBarTime()
        assertTrue(app.screens.last().texts.toString(), (1..30).any { length in app.look("PVR").texts })
        // BACK closes the maxi player, then the page (a BACK that lands as the maxi player shows again takes one more)
        assertTrue(app.screens.last().texts.toString(), (1..3).any { context.getString(R.string.recordingListTitle) in app.press("BACK").texts })
        // search, signed in: letters of its title that no VOD title holds show the recordings lane with the recording's
        // tile (its label, the episode number, empty here: the only empty text once the field holds the letters), whose
        // OK opens the recording's detail page
        app.press("SEARCH")
        (4..title.length).map { title.take(it) }.first { Data.search(it).isEmpty() }.forEach { app.press(it.uppercase()) }
        assertTrue(app.screens.last().texts.toString(), (1..30).any { "" in app.look("found").texts })
        repeat(5) { app.press("DPAD_DOWN") }
        app.press("DPAD_CENTER")
        assertTrue(app.screens.last().texts.toString(), (1..30).any { recorded.description in app.look("detail").texts })
        // back to Aufnahmen; into the list, DEL asks, OK deletes: the stand-in drops it and the list shows it no more
        listOf("BACK", "BACK").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("Aufnahmen").texts.let { title in it && it.any { t -> t.startsWith(storage) } } })
        listOf("DPAD_RIGHT", "DEL", "DPAD_CENTER").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), (1..30).any {
            app.look("deleted").texts.let { texts -> !recordings.containsKey(id) && title !in texts && texts.any { it.startsWith(storage) } }
        })
    }
}
