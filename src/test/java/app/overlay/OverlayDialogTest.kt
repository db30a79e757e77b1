package app.overlay

import androidx.activity.compose.ComposeHostView
import android.os.Looper
import app.dialog.DialogProps
import app.dialog.DismissMessage
import app.navigation.layer.LayerScope
import app.navigation.layer.RemoteKeys
import de.meldalio.android.compose.navigation.Element
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OverlayDialogTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    @Test
    fun aDialogWithoutButtonsOffersOkAndCancelAndSendsTheMessageOfThePressedOne() {
        val remote = RemoteKeys()
        val props = DialogProps(OverlayDialogModel2("Delete recording?", "It cannot be restored."))
        val sent = props.message.test()
        host = hostDefaultLayer(remote) { OverlayDialog(Screen.DEFAULT, props) }

        // OK is focused first; Cancel lies below it
        remote.sendVirtualKey(KeyCodeConfig.DOWN_KEY)
        shadowOf(Looper.getMainLooper()).idle()
        host.renderPng()
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)

        idleUntil { sent.values().isNotEmpty() }
        sent.assertValue(DismissMessage("cancel"))
    }

    @Test
    fun theButtonBarDialogHandsItsButtonsTheMessageSubject() {
        val remote = RemoteKeys()
        val model = OverlayDialogModel("Edit mode", buttons = { message ->
            LayerScope.Element(id = "done", autofocus = true, onClick = { message.onNext(DismissMessage("done")) }) {}
        }, content = {})
        val props = DialogProps(model)
        val sent = props.message.test()
        host = hostDefaultLayer(remote) { Screen.DEFAULT.ButtonBarDialog(props) }

        shadowOf(Looper.getMainLooper()).idle()
        host.renderPng()
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)

        sent.awaitCount(1)
        sent.assertValue(DismissMessage("done"))
    }
}
