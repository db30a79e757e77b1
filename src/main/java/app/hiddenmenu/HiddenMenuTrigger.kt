/*
 * Asks for a PIN when INFO or OPTION is pressed three times in quick succession, and opens the
 * hidden menu when the PIN is correct. Each key name goes into a remembered subject. From there it
 * is debounced, added to a three-entry window and matched. A match shows a PIN dialog on layer 1,
 * and its results go to HiddenMenuEventHandler. The pipeline is subscribed once and ends when the
 * signal flow emits.
 */
package app.hiddenmenu

import kotlin.text.Regex
import io.reactivex.rxjava3.subjects.PublishSubject
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.compose.runtime.signalFlow
import app.dialog.createDialogService
import app.navigation.ResourceIds
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.overlay.OverlayPinModel
import app.text.getString2
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import deeplink.packageInfo

@Composable
fun HiddenMenuTrigger(
    history: RouterComponent<MainRouterIntent>
) {
    val scope = LocalRootComponent.current
    val context = LocalContext.current
    val actionSignals = signalFlow()

    // Building and subscribing inside remember keeps recompositions from adding more
    // subscriptions. The subject is returned so the key handler can push into it.
    val keys: PublishSubject<String> = remember {
        val s = PublishSubject.create<String>()
        
        // Each new key cancels the previous key's 400 ms timer, so an empty entry enters the
        // window only after a pause. For example, INFO, INFO followed by a pause gives the window
        // [INFO, INFO, ""], which does not match.
        s.switchMap(KeyDebouncer::debounceKey)
            .scan(emptyList<String>()) { acc, k -> KeySequenceAppender.appendKey(acc, k) }
            .filter(HiddenMenuSequenceMatcher::isHiddenMenuSequence)
            .switchMap {
                val pinModel = OverlayPinModel(
                    title = getString2(context, ResourceIds.hiddenMenuPinTitle),
                    qrCodeUrl = null,
                    message = getString2(context, ResourceIds.hiddenMenuPinMessage)
                ) { pin ->
                    // The expected PIN is taken from the version name, with every non-digit replaced by 0
                    val verNum = packageInfo(context).versionName
                    // Example: a version name of 2.3.1 takes .3.1 and expects 0301. A name shorter
                    // than four characters gives a shorter PIN.
                    val code4 = verNum!!.takeLast(4)
                    val expected = Regex("[^0-9]").replace(code4, "0")
                    if (pin == expected) {
                        OverlayPinModel.VerifyPinResult(
                            loginState = LoginState.VERIFICATION_OKAY,
                            null,
                            resultMessage = getString2(context, ResourceIds.hiddenMenuPinSuccess)
                        )
                    } else {
                        OverlayPinModel.VerifyPinResult(
                            loginState = LoginState.VERIFICATION_FAILED,
                            null,
                            resultMessage = getString2(context, ResourceIds.hiddenMenuPinFailure)
                        )
                    }
                }
                pinModel.loginState = LoginState.NORMAL
                // Results are forwarded to HiddenMenuEventHandler, which acts only on a
                // correct-PIN event.
                scope.createDialogService(DialogLayer.Layer1)
                    .show(StagePreviewHolder.stagePreview, pinModel)
                    .doOnNext(HiddenMenuEventHandler(history))
            }
            .takeUntil(actionSignals)
            .subscribe()
        s
    }

    // Only OPTION and INFO are filtered in, and returning true marks each one handled. The enum
    // name pushed here is the string the matcher compares against.
    LayerScope.DEFAULT.Key(
        filter = KeyFilter(listOf(KeyCodeConfig.OPTION_KEY, KeyCodeConfig.INFO_KEY)),
        onKey = { evt ->
            val keyName = evt.virtualKey.name
            keys.onNext(keyName)
            true
        }
    )
}
