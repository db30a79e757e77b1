package app.login

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.Screen

/** The back-channel login's model, as the specialized dialogs demo names the login code's model. */
typealias BackChannelLoginModel = LoginCodeModel

/** The login code dialog [Screen.LoginCodeScreen] in the call form `LoginCodeScreen(screen, props)`. */
@Composable
fun LoginCodeScreen(screen: Screen, props: DialogProps<LoginCodeModel>) = screen.LoginCodeScreen(props)

/** The welcome dialog [Screen.WelcomeScreen] in the call form `WelcomeScreen(screen, props)`. */
@Composable
fun WelcomeScreen(screen: Screen, props: DialogProps<LoginWelcomeContentModel>) = screen.WelcomeScreen(props)

/**
 * The welcome dialog's model in the demo's form: [moreLabel] is the more-info button's text, [moreText]
 * the more-info text; [moreContent] has no slot in the model.
 */
@Suppress("UNUSED_PARAMETER")
fun LoginWelcomeContentModel(
    backgroundUrl: String,
    imageUrl: String?,
    headline: String,
    text: String,
    moreLabel: String?,
    moreText: String,
    moreContent: (() -> Unit)?,
) = LoginWelcomeContentModel(backgroundUrl, imageUrl, headline, text, moreInfoButtonText = moreLabel, moreInfoText = moreText)
