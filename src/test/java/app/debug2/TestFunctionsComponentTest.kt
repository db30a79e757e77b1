package app.debug2

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.CompositionLocalProvider
import app.hardware.AndroidDeviceIDs
import app.hidden.components.HiddenSystemComponent
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.textsWhen
import cts.model.UserListResponse
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import de.meldalio.rxjava.ObservableCache
import de.meldalio.tv.cts.backend.ServiceClientCacheCTS
import io.reactivex.rxjava3.core.Observable
import java.util.Date
import meta.info.cache.CachedServiceResult
import meta.info.cache.MetaInfoCacheData
import meta.info.cache.MetaInfoServiceData
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import settings.storage

/** The hidden menu's System section: its entries, the test functions page that its fourth entry shows, and on an Amazon device the Amazon test functions. */
@RunWith(RobolectricTestRunner::class)
class TestFunctionsComponentTest {
    @get:Rule
    val backend = LocalBackend()

    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close(); userLists().remove(KEY) }

    @Suppress("UNCHECKED_CAST")
    private fun userLists(): MutableMap<String, Observable<*>> {
        val cache = ServiceClientCacheCTS::class.java.getDeclaredField("userListsCache").apply { isAccessible = true }.get(null)
        return ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache) as MutableMap<String, Observable<*>>
    }

    @Before
    fun device() {
        // the device's parental settings list (none yet): the comfort feature duration shows its default
        userLists()[KEY] = Observable.just(CachedServiceResult(UserListResponse(), MetaInfoServiceData(), MetaInfoCacheData()))
        AndroidDeviceIDs.create(
            "35", "tv", "token", "ATV", false, "acme", "box", "box", "15", "1", 1, "1", "box",
            null, null, null, AndroidDeviceIDs.LazyProps(),
        )
    }

    @Test
    fun theTestFunctionsPageResetsTheFirstTimeUsage() {
        val store = backend.serveBox()
        store.setGeneralSettings { copy(ftuUserFinishedDate = Date(1_000)) }
        store.setSystemDevicesSettings { copy(powerModeSelected = true) }
        host = hostDefaultLayer(remote) { CompositionLocalProvider(storage provides store) { HiddenSystemComponent.Render() } }
        val entries = listOf("Hidden system environment", "Hidden system logging", "Hidden system test functions")
        assertTrue(host.textsWhen { it.containsAll(entries) }.containsAll(entries))

        // the fourth entry shows the test functions beside the menu
        repeat(3) { remote.press(KeyCodeConfig.DOWN_KEY, host) }
        val page = host.textsWhen { "Reset FTU" in it }
        assertTrue(page.toString(), page.containsAll(listOf("Reset FTU", "Reset KEK", "ComfortFeature Duration", "minRemainingLicenseAndKeyDuration")))

        // into the page, OK on its first button
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { store.generalSettings.ftuUserFinishedDate == null }
        assertNull(store.generalSettings.ftuUserFinishedDate)
        assertFalse(store.systemDevicesSettings.powerModeSelected)
    }

    @Test
    fun onAnAmazonDeviceTheAmazonTestFunctionsShowTheAmazonSignInButtons() {
        ShadowBuild.setManufacturer("Amazon")
        host = hostDefaultLayer(remote) { CompositionLocalProvider(storage provides backend.serveBox()) { HiddenSystemComponent.Render() } }
        assertTrue(host.textsWhen { "Hidden system test amazon" in it }.contains("Hidden system test amazon"))
        // the fifth entry: the Amazon login's buttons (the sign-in calls wait for a login, the login stand-in never signs in)
        repeat(4) { remote.press(KeyCodeConfig.DOWN_KEY, host) }
        val buttons = listOf("Use amazon login", "Call AAS", "SAM by Amazon", "ReceiptHandler", "Dummy")
        val page = host.textsWhen { it.containsAll(buttons) }
        assertTrue(page.toString(), page.containsAll(buttons))
    }

    private companion object {
        const val KEY = "UserLists_dev-1/null"
    }
}
