/*
 * Registers back and exit key handlers for a login wizard dialog and reports those keys as
 * messages on the dialog subject. Unless includeHistory is set, back first tries to go backward in
 * the router history.
 */
package app.login2

import androidx.compose.runtime.Composable
import app.coroutines.launchOnMain
import app.dialog.DialogProps
import app.dialog.DialogMessage
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import compose.router.RouterComponent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType

@Composable
fun LoginWizardBack(
    history: RouterComponent<*>,
    props: DialogProps<LoginWizardModel>,
    includeHistory: Boolean = false,
) {
    val scope = LayerScope

    scope.Key(
        KeyFilter(KeyCodeConfig.BACK_KEY)
    ) {
        launchOnMain {
            when {
                includeHistory -> props.message.onNext(DialogMessage("back_key"))
                else -> when {
                    // Only when the router cannot go backward is the back key passed to the
                    // dialog.
                    history.startIntent(type = BaseIntentType.Backward) -> Unit
                    else -> props.message.onNext(DialogMessage("back_key"))
                }
            }
        }
        // Returning true marks the key as handled at once, while the navigation runs in the
        // launched block.
        true
    }
    scope.Key(
        KeyFilter(KeyCodeConfig.EXIT_KEY)
    ) {
        props.message.onNext(DialogMessage("exit_key"))
        true
    }
}
