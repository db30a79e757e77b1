package de.meldalio.garbelor.androidtv

import android.content.pm.ProviderInfo
import android.media.tv.TvContract
import app.navigation.layer.idleUntil
import de.meldalio.android.context.LocalTvProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Leaving the VOD player saves its bookmark, and the title joins the TV app's Play Next row (the system TV provider). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class PlayNextStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        app?.close()
    }

    @Test
    fun `a VOD left on BACK is put into the Play Next row`() {
        Robolectric.buildContentProvider(LocalTvProvider::class.java).create(ProviderInfo().apply { authority = TvContract.AUTHORITY })
        val app = AppSession.start().also { app = it }
        // the home stage's first tile, its detail page, the trailer button, which plays
        listOf("DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        generateSequence(app.screens.last()) { app.look("detail") }.take(6).any { "Text trailer" in it.texts }
        listOf("DPAD_DOWN", "DPAD_CENTER").forEach { app.press(it) }
        generateSequence(app.screens.last()) { app.look("playing") }.take(6).any { screen -> screen.texts.any { it.endsWith("/ 1:44:00") } }
        app.press("BACK").takeIf { "Text trailer" in it.texts } ?: app.press("BACK")
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        fun titles() = resolver.query(TvContract.WatchNextPrograms.CONTENT_URI, null, null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("title")) + " " + c.getString(c.getColumnIndexOrThrow("intent_uri")) else null }.toList()
        }
        idleUntil { titles().isNotEmpty() }
        assertTrue("the Play Next row holds the title with its deep link: ${titles()}", titles().single().let { it.startsWith("Nordlicht ") && "S.message=" in it })
    }
}
