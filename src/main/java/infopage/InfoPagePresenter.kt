/*
 * Decides once, at construction, whether an info page offers a dialog, and if so stores a function
 * that opens it. Only the SettingsInfoPage content type is handled; any other type leaves the
 * button hidden and nothing pending. With a non-empty title, a caller-supplied dialog callback
 * takes precedence; otherwise the title and a non-empty description build an overlay through
 * InfoPageContent. The Compose visibility state tells the screen whether to show its button, and
 * dispatchPendingDialog later runs the stored function against a dialog service obtained from the
 * focus registry.
 */
package infopage

import io.reactivex.rxjava3.core.Observable
import androidx.compose.runtime.mutableStateOf
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import app.dialog.createDialogService
import app.navigation.layer.FocusRegistry
import app.overlay.OverlayModel
import androidx.compose.ui.text.AnnotatedString
import de.meldalio.android.compose.infoarea.InfoPageContentType

class InfoPagePresenter(
    val props: InfoPageProps,
    private val rootComponent: FocusRegistry,
) {
    private val visibleState = mutableStateOf(false)
    /**
     * Written only by showDialog; while it is null, dispatching does nothing.
     */
    private var pendingDialog: ((DialogServiceApi) -> Observable<DialogResult>)? = null
    val isDialogVisible: Boolean get() = visibleState.value

    init {
        updateDialog()
    }

    private fun updateDialog() {
        when(props.contentType) {
            InfoPageContentType.SettingsInfoPage -> {
                // A null or empty title hides the button even when a special callback was
                // supplied.
                if(props.title.isNullOrEmpty()) {
                    setDialogVisible(false)
                } else {
                    showDialog(
                        title = props.title,
                        message = props.description,
                        specialCB = props.specialCb
                    )
                }
            }
            else -> {}
        }
    }

    private fun showDialog(title: String?, message: AnnotatedString?, specialCB: ((DialogServiceApi) -> Observable<DialogResult>)?) {
        specialCB?.let {
            pendingDialog = it
            setDialogVisible(true)
        } ?: run {
            // Example: title "Help" with a description whose text is empty hides the button and
            // stores no dialog.
            if (title == null || message == null || title.isEmpty() || message.text.isEmpty()) {
                setDialogVisible(false)
            } else {
                pendingDialog = { service -> service.show(InfoPageContent.contentLambda, OverlayModel(title, message))}
                setDialogVisible(true)
            }
        }
    }

    fun dispatchPendingDialog() : Boolean {
        pendingDialog?.let {dialog ->
            dialog.invoke(rootComponent.createDialogService(props.dialogLayer))
                .subscribe()
        }
        // Reports true whether or not a dialog was pending.
        return true
    }

    fun setDialogVisible(value: Boolean) {
        visibleState.value = value
    }
}
