package de.meldalio.garbelor.androidtv

import app.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The jobs that need the operator's backend, run from the start against its stand-in (stubs/backend) at localhost:8099. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class BackendStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        app?.close()
    }

    private fun start(): AppSession {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        return AppSession.start().also { app = it }
    }

    @Test
    fun `the app is online from the start`() {
        val app = start()
        val offline = RuntimeEnvironment.getApplication().getString(R.string.offlineMessage)
        assertFalse("the first screen shows no offline message", app.screens.single().texts.any { offline in it })
    }
}
