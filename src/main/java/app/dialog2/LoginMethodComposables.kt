/*
 * Holds the composable that the login wizard handler passes as dialog content; it renders
 * LoginWizardScreen from the props.
 */
package app.dialog2

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.login2.LoginWizardModel
import app.login2.LoginWizardScreen

object LoginMethodComposables {

    val content = @Composable { props: DialogProps<LoginWizardModel> ->
        LoginWizardScreen(props)
    }

}
