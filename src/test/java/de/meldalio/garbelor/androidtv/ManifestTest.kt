package de.meldalio.garbelor.androidtv

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ManifestTest {
    private val context = RuntimeEnvironment.getApplication()
    private val pm = context.packageManager

    @Test
    fun launcherGlobalKeysAndTokenProviderReachTheirComponents() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory("android.intent.category.LEANBACK_LAUNCHER").setPackage(context.packageName)
        assertEquals("de.meldalio.garbelor.androidtv.ApplicationMainActivity", pm.queryIntentActivities(launcher, 0).single().activityInfo.name)
        val globalKey = Intent("android.intent.action.GLOBAL_BUTTON").setPackage(context.packageName)
        assertEquals("de.meldalio.garbelor.androidtv.receivers.GlobalKeyReceiver", pm.queryBroadcastReceivers(globalKey, 0).single().activityInfo.name)
        assertEquals(
            "de.meldalio.garbelor.androidtv.provider.SecureContentProvider",
            pm.resolveContentProvider("de.meldalio.garbelor.tv.SecureContentProvider", 0)!!.name,
        )
    }
}
