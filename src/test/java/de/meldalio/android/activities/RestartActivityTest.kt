package de.meldalio.android.activities

import android.content.Intent
import android.os.Looper
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.garbelor.androidtv.ApplicationMainActivity
import deeplink.restartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess
import java.security.Permission
import java.time.Duration

/** The restart that the hidden menu's System section offers (Context.restartApp): RestartActivity starts the launcher again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class RestartActivityTest {
    private var app: AppSession? = null

    /** The restart ends its own process last (exitProcess): here that ends in a SecurityException instead of the test's JVM. */
    private class NoExit : SecurityManager() {
        var status: Int? = null
        override fun checkPermission(perm: Permission) = Unit
        override fun checkExit(status: Int) {
            this.status = status
            throw SecurityException("exit $status")
        }
    }

    @After
    fun close() {
        System.setSecurityManager(null)
        ShadowProcess.clearKilledProcesses()
        app?.close()
    }

    @Test
    fun restartAppKillsTheAppsProcessAndStartsTheLauncherActivityAgain() {
        val app = AppSession.start().also { app = it }
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        while (shadowApp.nextStartedActivity != null) Unit

        // as the System section's Restart button does, from the running activity
        app.activity.restartApp()
        val restart = shadowApp.nextStartedActivity
        assertEquals(RestartActivity::class.java.name, restart.component!!.className)

        val noExit = NoExit()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
        try {
            System.setSecurityManager(noExit)
            Robolectric.buildActivity(RestartActivity::class.java, restart).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        } finally {
            System.setSecurityManager(null)
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }

        assertTrue("the app's process is killed", ShadowProcess.wasKilled(android.os.Process.myPid()))
        val launcher = shadowApp.nextStartedActivity
        assertEquals(ApplicationMainActivity::class.java.name, launcher.component!!.className)
        assertTrue(launcher.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("then it ends its own process", 0, noExit.status)
    }
}
