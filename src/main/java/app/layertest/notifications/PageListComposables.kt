/*
 * Holds ready-made composable lambdas that other code can pass where a dialog or list-item
 * renderer is expected. Each dialog slot takes a DialogProps of one model type and hands it,
 * unchanged, to a matching overlay composable, with the screen fixed to Screen.DEFAULT. Two slots
 * render a string list item as a styled TaggedButton. No state is shared between slots.
 */
package app.layertest.notifications

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.DialogProps
import app.list.ListViewItem
import app.login.LoginViewModel
import app.login.TLoginInput
import app.overlay.InformativeOverlay
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel2
import app.overlay.OverlayModel
import app.overlay.OverlayOptionList
import app.overlay.OverlayOptionListModel
import app.overlay.Screen
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton

/**
 * Vals of an object are set up once, on first access, so reading a slot always yields the same
 * lambda instance.
 */
object PageListComposables {

    /**
     * Forwards the props as they are; slots B, C and J through Q have this same body.
     */
    val slotA: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }

    val slotB: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }

    val slotC: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }

    /**
     * Same forwarding pattern, but for an OverlayModel shown through InformativeOverlay.
     */
    val slotD: @Composable (DialogProps<OverlayModel>) -> Unit = {
        InformativeOverlay(Screen.DEFAULT, it)
    }

    /**
     * Hands login props to TLoginInput on the default screen.
     */
    val slotE: @Composable (DialogProps<LoginViewModel>) -> Unit = {
        TLoginInput(Screen.DEFAULT, it)
    }


    /**
     * Shows a string option list; slotH has the same body.
     */
    val slotF: @Composable (DialogProps<OverlayOptionListModel<String>>) -> Unit = {
        OverlayOptionList(Screen.DEFAULT, it)
    }

    /**
     * Padding works out to 4.dp vertical and 2.5.dp horizontal, added after the caller's modifier.
     * A null item value shows the literal "<leer>". The id and onClick are passed through
     * unchanged.
     */
    val slotG: @Composable (Modifier, ListViewItem<String>, String, () -> Unit) -> Unit = { modifier, item, id, onClick ->
        StyleCatalog.STYLES.TaggedButton(
            modifier.padding(vertical = 8.dp / 2, horizontal = 5.dp / 2),
            id,
            item.item().value ?: "<leer>",
            onClick = onClick
        )
    }



    val slotH: @Composable (DialogProps<OverlayOptionListModel<String>>) -> Unit = {
        OverlayOptionList(Screen.DEFAULT, it)
    }

    /**
     * Same renderer body as slotG.
     */
    val slotI: @Composable (Modifier, ListViewItem<String>, String, () -> Unit) -> Unit = { modifier, item, id, onClick ->
        StyleCatalog.STYLES.TaggedButton(
            modifier.padding(vertical = 8.dp / 2, horizontal = 5.dp / 2),
            id,
            item.item().value ?: "<leer>",
            onClick = onClick
        )
    }

    val slotJ: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }

    val slotK: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }

    val slotL: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }

    val slotM: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }

    val slotN: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }

    val slotO: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }

    val slotP: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }

    /**
     * Last of the OverlayDialog slots, identical to slotA.
     */
    val slotQ: @Composable (DialogProps<OverlayDialogModel2>) -> Unit = {
        OverlayDialog(Screen.DEFAULT, it)
    }

}
