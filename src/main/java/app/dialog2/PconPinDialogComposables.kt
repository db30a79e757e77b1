/*
 * Holds a composable that renders Screen.DEFAULT's LoginCodeScreen from dialog props carrying a
 * LoginCodeModel.
 */
package app.dialog2

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.login.LoginCodeModel
import app.login.LoginCodeScreen
import app.overlay.Screen

object PconPinDialogComposables {

    val content = @Composable { props: DialogProps<LoginCodeModel> ->
        Screen.DEFAULT.LoginCodeScreen(props)
    }

}
