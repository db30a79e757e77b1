/*
 * Holds one shared composable lambda that draws an informative overlay on the Screen companion
 * object for the dialog props it is given.
 */
package app.overlay

import androidx.compose.runtime.Composable
import app.dialog.DialogProps

internal object ItemSingletons {

    object ItemLambda {
        @Composable
        fun renderItem(props: DialogProps<OverlayModel>) {
            InformativeOverlay(Screen, props)
        }
    }

    val itemLambda: @Composable (DialogProps<OverlayModel>) -> Unit = {
        ItemLambda.renderItem(it)
    }
}
