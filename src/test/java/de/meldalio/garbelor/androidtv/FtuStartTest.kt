package de.meldalio.garbelor.androidtv

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import backend.Backend
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * A new device: once its user has signed in, the first-time usage wizard shows the pages of the configuration's FTU start
 * page (the stand-in's ftu.json), OK steps through them, and after the last one the home page shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class FtuStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        app?.close()
    }

    @Test
    fun `after the first sign-in OK steps through the FTU pages to the home page`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start(ftuDone = false).also { app = it }
        val headlines = Json.parseToJsonElement(File(Backend.dataDir, "ftu.json").readText()).jsonObject["sections"]!!.jsonArray
            .flatMap { it.jsonObject["pages"]!!.jsonArray }.map { it.jsonObject["headline"]!!.jsonPrimitive.content.uppercase() }
        assertTrue(app.signIn())
        headlines.forEach { headline ->
            val page = (1..30).asSequence().map { app.look("ftu") }.firstOrNull { headline in it.texts }
            assertTrue("the FTU page $headline shows: ${app.screens.last().texts}", page != null)
            app.press("DPAD_CENTER")
        }
        // the wizard (its headlines in capitals) has closed over the home page and its personal bar
        val home = (1..30).asSequence().map { app.look("home") }.firstOrNull { "Serien" in it.texts && headlines.none { h -> h in it.texts } }
        assertTrue(app.screens.last().texts.toString(), home != null)
    }
}
