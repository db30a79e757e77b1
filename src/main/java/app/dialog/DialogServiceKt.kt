package app.dialog

import app.navigation.layer.FocusRegistry
import app.overlay.OverlayDialogModel2
import de.meldalio.android.compose.services.dialog.DialogLayer
import io.reactivex.rxjava3.core.Observable
import layers.findController

/**
 * Falls back to NoOpDialogService when the controller for layer.id is missing or is not a
 * DialogServiceApi. Callers then get Disposed and Closed immediately.
 */
fun FocusRegistry.createDialogService(layer: DialogLayer): DialogServiceApi {
    val layerController = findController(layer.id)

    return layerController as? DialogServiceApi ?: NoOpDialogService()
}

/** Runs [action] when the dialog ends (closed, or its service gone). */
fun Observable<DialogResult>.onDismiss(action: () -> Unit): Observable<DialogResult> =
    doOnNext { if (it is DismissEvent) action() }

/**
 * Uses the default background and scaling.
 */
fun DialogServiceApi.showMessage(title: String, message: String): Observable<DialogResult> {
    return show(DialogContentHolder.content, OverlayDialogModel2(title, message))
}

/** [createDialogService] in its static call form, the registry first. */
@JvmName("createDialogServiceFor")
fun createDialogService(registry: FocusRegistry, layer: DialogLayer): DialogServiceApi = registry.createDialogService(layer)
