package de.meldalio.garbelor.androidtv

import android.content.pm.ProviderInfo
import android.media.tv.TvContract
import app.login3.ApplicationClientSam
import app.navigation.layer.idleUntil
import backend.Bookmarks
import backend.Data
import com.npaw.NpawPluginProvider
import de.meldalio.android.context.LocalTvProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import app.monitoring.context.SystemMonitoringParameter
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The VOD player page from the start: a detail page's trailer button plays through the page's view model. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class VodPlayerStartTest {
    private var app: AppSession? = null
    private var signedIn = false

    @After
    fun close() {
        if (signedIn) ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    @Test
    fun `the detail page's trailer button opens the VOD player page, which plays, skips with DPAD_RIGHT and DPAD_LEFT, pauses and plays, skips and trick-plays with the media keys, and leaves on BACK`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        // the home stage's first tile, its detail page, the trailer button (DPAD_DOWN from the description button)
        listOf("DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        // the keys go on once the detail page has loaded
        generateSequence(app.screens.last()) { app.look("detail") }.take(6).any { "Text trailer" in it.texts }
        app.press("DPAD_DOWN")
        assertTrue("the detail page offers the trailer: ${app.screens.last().texts}", "Text trailer" in app.screens.last().texts)
        // the player page shows the view model's metadata lines and the position of the stream that plays
        val player = (sequenceOf(app.press("DPAD_CENTER")) + (1..30).asSequence().map { app.look("playing") }).firstOrNull { position(it) != null }
        assertTrue("the VOD player plays Nordlicht: ${app.screens.last().texts}", player != null && "Nordlicht" in player.texts && player.texts.any { "FSK 12" in it })
        // Youbora, started with the manifest's account, runs its app session and reports the player (its video adapter)
        val npaw = NpawPluginProvider.getInstance()
        assertTrue("Youbora watches the player", npaw?.accountCode == "local" && npaw.appAnalytics.flags.isStarted && npaw.videos.isNotEmpty())
        // a skip moves the shown position by ten seconds at once
        val start = position(player!!)!!
        val ahead = (sequenceOf(app.press("DPAD_RIGHT")) + (1..5).asSequence().map { app.look("skipped") }).mapNotNull { position(it) }.firstOrNull { it >= start + 10 }
        assertTrue("DPAD_RIGHT skips ahead from $start s: ${app.screens.last().texts}", ahead != null)
        // MEDIA_PLAY and MEDIA_PAUSE play and pause where the position stands: they neither skip, fast-forward nor rewind it (it plays on by a second a screen meanwhile)
        val last = listOf("MEDIA_PLAY", "MEDIA_PAUSE", "MEDIA_PLAY").map { key ->
            val shown = (sequenceOf(app.press(key)) + (1..2).asSequence().map { app.look(key) }).mapNotNull { position(it) }.toList()
            assertTrue("$key keeps the position at $ahead s: $shown", shown.isNotEmpty() && shown.all { it in ahead!!..ahead!! + 8 })
            shown.last()
        }.last()
        val back = (sequenceOf(app.press("DPAD_LEFT")) + (1..5).asSequence().map { app.look("skipped") }).mapNotNull { position(it) }.firstOrNull { it <= last - 5 }
        assertTrue("DPAD_LEFT skips back from $last s: ${app.screens.last().texts}", back != null)
        // MEDIA_FAST_FORWARD and MEDIA_REWIND skip as the arrows do; held, the key runs trick play, far past one skip
        fun skip(key: String, to: (Int) -> Boolean) = (sequenceOf(app.press(key)) + (1..5).asSequence().map { app.look(key) }).mapNotNull { position(it) }.firstOrNull(to)
        val forward = skip("MEDIA_FAST_FORWARD") { it >= back!! + 10 }
        val rewound = skip("MEDIA_REWIND") { forward != null && it <= forward - 5 }
        assertTrue("MEDIA_FAST_FORWARD and MEDIA_REWIND skip from $back s: $forward, $rewound", forward != null && rewound != null)
        assertTrue("held MEDIA_FAST_FORWARD runs trick play from $rewound s: ${app.screens.last().texts}", skip("MEDIA_FAST_FORWARD~2") { it >= rewound!! + 60 } != null)
        // the first BACK may only hide the mini player
        val detail = app.press("BACK").takeIf { "Text trailer" in it.texts } ?: app.press("BACK")
        assertTrue("BACK leaves the player for the detail page: ${detail.texts}", "Text trailer" in detail.texts)
    }

    @Test
    fun `BACK bookmarks the VOD's position and puts it into the Play Next row, and the trailer button, focused again, resumes there`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        // the TV app's system provider, whose Play Next row the saved bookmark updates
        Robolectric.buildContentProvider(LocalTvProvider::class.java).create(ProviderInfo().apply { authority = TvContract.AUTHORITY })
        val app = AppSession.start().also { app = it }
        // signed in (the account's bookmarks are read with its token), as the settings' login button does with a stored token;
        // no bookmark yet (the backend stand-in keeps an earlier test's while the JVM runs)
        signedIn = app.signIn()
        Bookmarks.of("account-anna").clear()
        listOf("DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        generateSequence(app.screens.last()) { app.look("detail") }.take(6).any { "Text trailer" in it.texts }
        app.press("DPAD_DOWN")
        fun play() = (sequenceOf(app.press("DPAD_CENTER")) + (1..30).asSequence().map { app.look("playing") }).mapNotNull { position(it) }.firstOrNull()
        val start = play()
        assertTrue("the VOD player plays: ${app.screens.last().texts}", start != null)
        // three skips ahead, then the position it stands at when BACK leaves the page
        repeat(3) { app.press("DPAD_RIGHT") }
        val left = (1..5).asSequence().map { app.look("skipped") }.mapNotNull { position(it) }.firstOrNull { it >= start!! + 25 }
        assertTrue("DPAD_RIGHT skips ahead from $start s: ${app.screens.last().texts}", left != null)
        val detail = app.press("BACK").takeIf { "Text trailer" in it.texts } ?: app.press("BACK")
        assertTrue("BACK leaves the player for the detail page: ${detail.texts}", "Text trailer" in detail.texts)
        fun playNext() = RuntimeEnvironment.getApplication().contentResolver.query(TvContract.WatchNextPrograms.CONTENT_URI, null, null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("title")) + " " + c.getString(c.getColumnIndexOrThrow("intent_uri")) else null }.toList()
        }
        idleUntil { playNext().isNotEmpty() }
        assertTrue("the Play Next row holds the title with its deep link: ${playNext()}", playNext().singleOrNull()?.let { it.startsWith("Nordlicht ") && "S.message=" in it } == true)
        // the detail page's focus is back on the trailer button, whose OK plays the VOD again
        val resumed = play()
        assertTrue("the VOD resumes at its bookmark ($left s), not at the start: $resumed s", resumed != null && resumed >= left!! - 2)
        // the maxi player's Details button (focused as it shows) opens the title's detail page
        app.press("DPAD_CENTER")
        assertTrue("Details opens the detail page: ${app.screens.last().texts}", "Text trailer" in app.press("DPAD_CENTER").texts)
        // BACK returns to the player, which plays on where Details left it and takes the keys again (DPAD_RIGHT skips)
        val again = (sequenceOf(app.press("BACK")) + (1..30).asSequence().map { app.look("playing") }).mapNotNull { position(it) }.firstOrNull()
        val skipped = again?.let { (sequenceOf(app.press("DPAD_RIGHT")) + (1..5).asSequence().map { app.look("skipped") }).mapNotNull { position(it) }.firstOrNull { it >= again + 10 } }
        assertTrue("BACK plays the VOD on from $resumed s ($again s), DPAD_RIGHT skips ($skipped s)", again != null && again >= resumed!! - 2 && skipped != null)
    }

    @Test
    fun `OK shows the maxi player with its function buttons, and its back-to-live-TV button opens the live player`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        // signed in: the live player is not offered to a guest; the VOD starts at its start, not at an earlier test's bookmark
        signedIn = app.signIn()
        Bookmarks.of("account-anna").clear()
        listOf("DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        generateSequence(app.screens.last()) { app.look("detail") }.take(6).any { "Text trailer" in it.texts }
        app.press("DPAD_DOWN")
        val player = (sequenceOf(app.press("DPAD_CENTER")) + (1..30).asSequence().map { app.look("playing") }).firstOrNull { position(it) != null }
        assertTrue("the VOD player plays: ${app.screens.last().texts}", player != null)
        val ahead = (sequenceOf(app.press("DPAD_RIGHT")) + (1..5).asSequence().map { app.look("skipped") }).mapNotNull { position(it) }.firstOrNull { it >= 10 }
        val buttons = listOf("Details", "Play again", "Options", "Back to live TV")
        // right after the skip's screen, as the start command's joined keys: OK shows the maxi player, the focus on Details;
        // DPAD_RIGHT reaches Play again, which plays from the start (not where the skip ends), then Options opens the settings menu
        val maxi = app.press("DPAD_CENTER+DPAD_RIGHT+DPAD_CENTER")
        assertTrue("OK shows the maxi player's function buttons: ${maxi.texts}", maxi.texts.containsAll(buttons))
        // the position shown moves on the player's next second tick, which may come after that screen: looked for until it shows
        val again = (sequenceOf(maxi) + (1..5).asSequence().map { app.look("again") }).mapNotNull { position(it) }.firstOrNull { ahead != null && it < ahead - 5 }
        assertTrue("Play again plays from the start, not from $ahead s: ${position(app.screens.last())} s", again != null)
        // the maxi player hides 4 s of real time after the last key, which a busy machine may pass between two screens:
        // each step waits until it is hidden, then shows it again (the focus on Details) and moves on as joined keys
        val hidden = { (1..10).asSequence().map { app.look("hidden") }.any { "Back to live TV" !in it.texts } }
        hidden()
        assertTrue("Options opens the settings menu with its tracks: ${app.screens.last().texts}", "Audio" in app.press("DPAD_CENTER+DPAD_RIGHT+DPAD_RIGHT+DPAD_CENTER").texts)
        // BACK closes the menu; DPAD_RIGHT reaches the back-to-live-TV button
        app.press("BACK")
        hidden()
        val live = (sequenceOf(app.press("DPAD_CENTER+DPAD_RIGHT+DPAD_RIGHT+DPAD_RIGHT+DPAD_CENTER")) + (1..30).asSequence().map { app.look("live") })
            .firstOrNull { screen -> position(screen) == null && "Nordlicht" !in screen.texts && Data.channels.any { "${it.number}" in screen.texts } }
        assertTrue("the back-to-live-TV button opens the live player: ${app.screens.last().texts}", live != null)
    }

    /** The position that the player page shows ("m:ss / h:mm:ss" or "h:mm:ss / ...", the maxi player's "m:ss" before the end), in seconds. */
    private fun position(screen: AppSession.Screen): Int? = (screen.texts.firstOrNull { it.endsWith("/ 1:44:00") }?.substringBefore(" /")
        ?: screen.texts.getOrNull(screen.texts.indexOf("1:44:00") - 1))?.split(':')?.fold(0) { total, part -> total * 60 + part.trim().toInt() }
}
