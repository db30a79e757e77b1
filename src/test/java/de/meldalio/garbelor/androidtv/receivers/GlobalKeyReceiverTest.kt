package de.meldalio.garbelor.androidtv.receivers

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.compose.ComposeHostView
import app.home.DefaultConfigHolder
import app.navigation.layer.textsWhen
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.garbelor.androidtv.ApplicationMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The global key receiver as the system calls it: the broadcast android.intent.action.GLOBAL_BUTTON with the key in Intent.EXTRA_KEY_EVENT. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class GlobalKeyReceiverTest {
    private var app: AppSession? = null
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun close() {
        app?.close()
    }

    private fun globalButton(code: Int, action: Int = KeyEvent.ACTION_DOWN) {
        context.sendBroadcast(Intent("android.intent.action.GLOBAL_BUTTON").setPackage(context.packageName)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(action, code)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aGlobalKeyReachesTheRunningMainActivityAsThatKeyTheSearchKeyGoesToTheVoiceAssistant() {
        val app = AppSession.start().also { app = it }
        val shadowApp = shadowOf(context)
        while (shadowApp.nextStartedActivity != null) Unit

        // the system sends the key's down and up; the running (singleTask) activity gets each as a new intent
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { action ->
            globalButton(KeyEvent.KEYCODE_GUIDE, action)
            val started = shadowApp.nextStartedActivity
            assertEquals(ApplicationMainActivity::class.java.name, started.component!!.className)
            assertTrue(started.categories.contains("telekom.intent.category.GLOBALKEY"))
            ReflectionHelpers.callInstanceMethod<Unit>(app.activity, "onNewIntent", ClassParameter.from(Intent::class.java, started))
        }
        // GUIDE leaves the home page for the EPG
        val texts = ComposeHostView.of(app.activity)!!.textsWhen { DefaultConfigHolder.TAG !in it }
        assertFalse(texts.toString(), DefaultConfigHolder.TAG in texts)

        // a kill/search key goes to the voice assistant when it is installed (in a release version)
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "de.meldalio.garbelor.voiceassistant"
            versionName = "2.4.1"
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "de.meldalio.garbelor.voiceassistant"; enabled = true }
        })
        globalButton(KeyEvent.KEYCODE_SEARCH)
        val forwarded = shadowApp.broadcastIntents.last()
        assertEquals("android.intent.action.GLOBAL_BUTTON_FORWARD", forwarded.action)
        assertEquals("de.meldalio.garbelor.voiceassistant", forwarded.`package`)
        assertEquals(KeyEvent.KEYCODE_SEARCH, forwarded.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)!!.keyCode)
        // it also reaches an assistant that is not running
        assertTrue(forwarded.flags and Intent.FLAG_INCLUDE_STOPPED_PACKAGES != 0)
    }
}
