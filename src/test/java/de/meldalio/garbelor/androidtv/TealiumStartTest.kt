package de.meldalio.garbelor.androidtv

import com.tealium.core.Tealium
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Tealium from the start: signed in, a page that opens and a title that plays send their events to it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class TealiumStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        app?.close()
    }

    @Test
    fun `signed in, a detail page and its trailer put a page display and a playback event with their mapped fields into Tealium`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        fun tracked() = Tealium["TealiumService"]?.tracked.orEmpty()
        // each event's fields as texts (the tagging attributes hold their own types)
        fun sent(name: String) = tracked().firstOrNull { it.eventName == name }?.data?.mapValues { it.value?.toString() }
        // the first stage tile's detail page (Nordlicht), then its trailer
        listOf("DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        generateSequence(app.screens.last()) { app.look("detail") }.take(6).any { "Text trailer" in it.texts }
        app.press("DPAD_DOWN")
        app.press("DPAD_CENTER")
        (1..30).any { app.look("tracked"); sent("page.display") != null && sent("WatchVOD") != null }
        // the page display with the title's details (PageDisplayMapper), the app's attribute groups and the session's id
        val page = sent("page.display")
        assertTrue("a page display: $page", page != null && page["page_type"] == "assetdetails" &&
            page["GenericContentId"] == "VOD_movie-1" && page["ContentMainGenre"] == "Drama" && page["AppVersion"] == "3.141.5119" &&
            page["tealium_session_id"]?.toLongOrNull() != null)
        // the playback's start, its position carried on as the previous one (PlaybackPositionEnricher)
        val watch = sent("WatchVOD")
        assertTrue("a playback event: $watch", watch != null && watch["EventSubType"] == "av.play" &&
            watch["AV_PreviousPosition"] == watch["AV_Position"] && watch["LaunchReason"] == "manual" && watch["DeviceState"] == "Running")
    }
}
