/*
 * Holds a composable that renders Screen.DEFAULT's TLoginInput from dialog props carrying a
 * LoginViewModel.
 */
package app.dialog2

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.login.LoginViewModel
import app.login.TLoginInput
import app.overlay.Screen

object DialogComposables {

    val content = @Composable { props: DialogProps<LoginViewModel> ->
        Screen.DEFAULT.TLoginInput(props)
    }

}
