/*
 * Supplies dialog slot composables: the title, body and action slots all render the same login
 * input screen from the login view model props, while the preview slot renders the password
 * overlay from its own model.
 */
package app.logintest

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.login.LoginViewModel
import app.login.TLoginInput
import app.overlay.OverlayPasswordModel
import app.overlay.Screen
import app.overlay.T_Overlay_Password

object LoginTestContent {
    val titleSlot = @Composable { props: DialogProps<LoginViewModel> ->
        Screen.DEFAULT.TLoginInput(props = props)
    }

    val bodySlot = @Composable { props: DialogProps<LoginViewModel> ->
        Screen.DEFAULT.TLoginInput(props = props)
    }

    val actionSlot = @Composable { props: DialogProps<LoginViewModel> ->
        Screen.DEFAULT.TLoginInput(props = props)
    }

    val previewSlot = @Composable { props: DialogProps<OverlayPasswordModel> -> Screen.DEFAULT.T_Overlay_Password(props = props) }
}
