package de.meldalio.app.tv.pages.settings.subviews

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.dialog.DialogService
import app.dialog.showDialog
import app.login3.ApplicationClientSam
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import app.navigation.layer.RootContent
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import app.navigation.layer.textsWhen
import app.sam.context.clearSignedOutContexts
import app.sam.context.registerSignedOutContexts
import compose.router.RecordingHistory
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.tv.sam3.common.UserLoginStateType
import keyevent.LocalKeyEventManager
import login.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The login/logout settings page: its texts follow the login state, its button logs out after the user confirms. */
@RunWith(RobolectricTestRunner::class)
class LoginLogoutComponentTest {
    private lateinit var host: ComposeHostView
    private val remote = RemoteKeys()
    private val history = RecordingHistory()

    @Before
    fun signIn() {
        registerSignedOutContexts()
        ApplicationClientSam.emitState(LoginState(UserLoginStateType.LoggedInRefreshToken))
    }

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        ApplicationClientSam.emitState(LoginState(UserLoginStateType.LoggedOut))
        clearSignedOutContexts()
    }

    /** The page in the default layer, with the first dialog layer above it, as the root composes them. */
    private fun hostPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote) {
                LayerScope.RootContent {
                    LayerScope.renderDefaultLayer { LoginLogoutComponent.Content(history) }
                    LayerScope.renderLayer(DialogLayer.Layer1.id, 100, { DialogService(it) }) { showDialog(entries) }
                }
            }
        }
        host = ComposeHostView.of(activity)!!
        host.renderPng()
    }

    private fun loggedIn() = ApplicationClientSam.loggedInState().blockingFirst()

    private fun openLogoutQuestion() {
        hostPage()
        assertTrue("Lln button logout" in host.textsWhen { "Lln button logout" in it })
        remote.press(KeyCodeConfig.OK_KEY, host)
        assertTrue("Lln logout caption" in host.textsWhen { "Lln logout caption" in it })
    }

    @Test
    fun confirmingTheQuestionLogsOutAndThePageOffersTheLogin() {
        openLogoutQuestion()
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { !loggedIn() }
        assertEquals(false, loggedIn())
        assertTrue("Lln button login" in host.textsWhen { "Lln button login" in it })
    }

    @Test
    fun cancellingTheQuestionKeepsTheUserLoggedIn() {
        openLogoutQuestion()
        remote.press(KeyCodeConfig.DOWN_KEY, host) // the dialog's buttons stand in a column: OK, then Cancel
        remote.press(KeyCodeConfig.OK_KEY, host)
        assertTrue("Lln logout caption" !in host.textsWhen { "Lln logout caption" !in it })
        // longer than the page waits before it logs out
        val until = System.currentTimeMillis() + 1000
        idleUntil { System.currentTimeMillis() > until }
        assertEquals(true, loggedIn())
    }
}
