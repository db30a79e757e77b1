package app.login

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.Screen

/** The login input [Screen.TLoginInput] in the call form `TLoginInput(screen, props)`. */
@Composable
fun TLoginInput(screen: Screen, props: DialogProps<LoginViewModel>) = screen.TLoginInput(props)

/** The username and password dialog: the login input on the default screen. */
@Composable
fun LoginDialog(props: DialogProps<LoginViewModel>) = TLoginInput(Screen.DEFAULT, props)
