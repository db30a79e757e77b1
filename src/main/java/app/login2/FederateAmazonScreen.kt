/*
 * Shows a screen where the user confirms linking an Amazon token by typing a six-digit code. When
 * the screen appears it asks the server to mail a code. The user then enters digits with remote
 * number keys or the on-screen numeric keyboard. OK sends the code with mergeAccount and, on
 * success, logs in with federateLogin and posts a success message to the dialog. The session state
 * holds the server nonce, and every response replaces it, so each later request carries the newest
 * one. The pinIncomplete flag controls both the OK button and where down-navigation leads.
 */
package app.login2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.R
import amazonlogin.AmazonLoginScreen
import amazonlogin.LoginPreviews
import amazonlogin.TAG as logTag
import androidx.compose.runtime.rxjava3.subscribeAsState
import app.compose.runtime.signalFlow as rememberDisposeSignal
import app.dialog.DialogMessage as DialogError
import app.dialog.DialogProps
import app.login3.ApplicationClientSam as FederationClient
import app.navigation.layer.Key as onKeyEvent
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope as Navigation
import app.navigation.layer.LocalRootComponent as LocalServiceScope
import app.navigation.layer.FocusRegistry as ServiceScope
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.digitsKeyFilter
import app.notification.NotificationEvent
import app.notification.NotificationMessageFinal as FinalMessage
import app.notification.NotificationModel
import app.notification.notificationService
import compose.router.RouteScope
import app.badge.EditableTextState as TextInputState
import app.input.TextInput
import app.keyboard.getMedium as wizardArrangement
import app.keyboard2.PanelKeyboard as Keyboard
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle
import app.lane.themedPadding as overscanPadding
import app.ui.button.StyleCatalog as WizardButton
import app.ui.button.TaggedButton as Labeled
import app.ui.button.fixedWidthStyle
import androidx.compose.material3.Text
import tv.theme.AppTheme
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts
import de.meldalio.app.tv.backend.handler.wizard.LoginWizardFederateAmazonIntent
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendAuthentication as sendLogin
import de.meldalio.tv.sam3.model.LoginType
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable

/**
 * Holds no members of its own; every function sits in the companion object.
 */
interface FederateAmazonScreen {

    companion object {
        /**
         * Draws nothing until the device check has emitted. If it emits false, the screen reports
         * a cancelled authentication and posts an "illegal State" error to the dialog instead of
         * building the screen. If it emits true, the content is built inside a navigation
         * container whose id is TAG and the route location id joined by two underscores.
         */
        @Composable
        fun Show(ctx: RouteScope<MainRouterIntent, LoginWizardFederateAmazonIntent>, props: DialogProps<LoginWizardModel>) {
            // remember keeps one observable instance, so subscribeAsState sees the same source on
            // every recomposition.
            val loginReady = remember { LoginPreviews.isAmazonDevice }
            // Stays null until the first emission, which is why neither branch below runs at
            // first.
            val value = loginReady.subscribeAsState(null).value
            if (value == false) {
                SystemMonitoringEvents.sendLogin<Nothing>(SystemMonitoring.AuthenticateUserEventType.Cancel)
                props.message.onNext(DialogError("illegal State"))
            } else if (value == true) {
                Navigation.Container(id = TAG + "__" + ctx.location.id) {
                    LoginWizardBack(ctx.history, props)
                    // Starts from the nonce in the route intent. requestCode and verifyCode
                    // overwrite it with each response's nonce.
                    val session = remember { mutableStateOf(ctx.location.intent.nonce) }
                    val services = LocalServiceScope.current
                    val context = LocalContext.current
                    // Both request chains pass this to takeUntil, so they stop once it emits.
                    val disposeSignal = rememberDisposeSignal()
                    val hint = stringResource(R.string.pin_hint)
                    val pinInput = remember {
                        TextInputState(TextFieldValue()).apply { this.label = hint }
                    }
                    // Stays true until the text is exactly six characters long. While true, it
                    // disables OK and sends down-navigation to the resend button.
                    val pinIncomplete = remember { mutableStateOf(true) }

                    // Request a code without a notice when the screen appears
                    DisposableEffect(Unit) {
                        requestCode(ctx, session, props, disposeSignal, services, context, false)
                        onDispose { }
                    }

                    // Maps the ten digit key codes to characters. The handler returns true only
                    // when a digit was inserted, so any other key the filter lets through is
                    // reported as not consumed.
                    Navigation.onKeyEvent(Navigation.digitsKeyFilter) { event ->
                        val character = when (event.virtualKey) {
                            KeyCodeConfig.ONE_KEY -> '1'
                            KeyCodeConfig.TWO_KEY -> '2'
                            KeyCodeConfig.THREE_KEY -> '3'
                            KeyCodeConfig.FOUR_KEY -> '4'
                            KeyCodeConfig.FIVE_KEY -> '5'
                            KeyCodeConfig.SIX_KEY -> '6'
                            KeyCodeConfig.SEVEN_KEY -> '7'
                            KeyCodeConfig.EIGHT_KEY -> '8'
                            KeyCodeConfig.NINE_KEY -> '9'
                            KeyCodeConfig.ZERO_KEY -> '0'
                            else -> null
                        }
                        if (character != null) {
                            pinInput.insertChar(character)
                        }
                        character != null
                    }
                    // Removes the character before the cursor and always reports the delete key as
                    // consumed.
                    Navigation.onKeyEvent(KeyFilter(KeyCodeConfig.DELETE_KEY)) {
                        pinInput.deleteBackward()
                        true
                    }

                    // Every edit passes through here. Text longer than six characters is cut to
                    // its first six, so pasting or typing "1234567" leaves "123456". Exactly six
                    // characters enables OK. Any other length disables OK and clears the error
                    // mark set by a rejected code. That mark therefore stays while the text is
                    // still six characters long.
                    pinInput.onValueChange = { newValue ->
                        pinInput.value = newValue
                        // The code has at most six digits
                        if (pinInput.value.text.length > 6) {
                            pinInput.value = pinInput.value.copy(text = pinInput.value.text.substring(0, 6))
                        }
                        if (pinInput.value.text.length == 6) {
                            pinIncomplete.value = false
                        } else {
                            pinIncomplete.value = true
                            pinInput.isError = false
                        }
                    }
                    pinInput.label = hint

                    // Widths are written as halves, for example 1137.dp / 2 = 568.5 dp for the
                    // text column and 777.dp / 2 = 388.5 dp for the input and keyboard.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppTheme.colors.background)
                            .overscanPadding(),
                        verticalArrangement = wizardArrangement()
                    ) {
                        Text(
                            stringResource(R.string.federate_amazon_title),
                            Modifier
                                .width(1137.dp / 2)
                                .padding(bottom = 12.dp / 2),
                            color = AppTheme.colors.text,
                            style = LocalAppTextStyle.current.merge(AppTheme.typography.headline)
                        )
                        Text(
                            stringResource(R.string.federate_amazon_description),
                            Modifier.width(1137.dp / 2),
                            color = AppTheme.colors.text
                        )
                        // The left column takes the remaining width, up to 568.5 dp. The right
                        // button column is 30 dp further right and sized to its widest button.
                        Row {
                            Column(
                                modifier = Modifier
                                    .widthIn(max = 1137.dp / 2)
                                    .weight(1f),
                                verticalArrangement = wizardArrangement()
                            ) {
                                Box(
                                    modifier = Modifier
                                        .width(777.dp / 2)
                                        .align(Alignment.CenterHorizontally)
                                ) {
                                    // The lambda is read at navigation time, not at composition,
                                    // so it sees the current pinIncomplete. While the code is
                                    // incomplete, down goes to "resend". At six characters it goes
                                    // to "ok". These strings match the button tags below.
                                    val downFromInput = remember {
                                        { if (pinIncomplete.value) "resend" else "ok" }
                                    }
                                    TextInput(
                                        Modifier.width(777.dp / 2),
                                        "input",
                                        pinInput,
                                        false,
                                        navigation = NavigationOverrides(down = downFromInput)
                                    )
                                }
                                // Uses the same down rule as the input, so moving down from the
                                // keyboard also skips the disabled OK button.
                                val downFromKeyboard = remember {
                                    { if (pinIncomplete.value) "resend" else "ok" }
                                }
                                // autofocus is set on the keyboard and not on the text input. The
                                // same pinInput state receives the keyboard's edits.
                                Keyboard(
                                    "keyboard",
                                    Modifier
                                        .padding(top = 48.dp / 2)
                                        .width(777.dp / 2)
                                        .align(Alignment.CenterHorizontally),
                                    KeyboardLayouts.NUMBERS,
                                    null,
                                    pinInput,
                                    autofocus = true,
                                    navigationOverrides = NavigationOverrides(down = downFromKeyboard)
                                )
                            }
                            Column(
                                modifier = Modifier
                                    .padding(start = 60.dp / 2)
                                    .width(IntrinsicSize.Max),
                                verticalArrangement = wizardArrangement()
                            ) {
                                // Disabled until six characters are entered. Clicking it verifies
                                // the code currently in the text.
                                WizardButton.Labeled(
                                    tag = "ok",
                                    text = stringResource(R.string.ok),
                                    style = fixedWidthStyle,
                                    disabled = pinIncomplete.value,
                                    onClick = {
                                        verifyCode(ctx, session, pinInput, props, disposeSignal, services, context)
                                    }
                                )
                                // Relies on the default showNotice of true, so a manual resend
                                // shows the "code sent" notification.
                                WizardButton.Labeled(
                                    tag = "resend",
                                    text = stringResource(R.string.resend_code),
                                    style = fixedWidthStyle,
                                    onClick = {
                                        requestCode(ctx, session, props, disposeSignal, services, context)
                                    }
                                )
                                // Returns to the previous route without sending any monitoring
                                // event.
                                WizardButton.Labeled(
                                    tag = "back",
                                    text = stringResource(R.string.back),
                                    style = fixedWidthStyle,
                                    onClick = {
                                        ctx.history.startIntentAsync(type = BaseIntentType.Backward)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Asks the server to mail a code for the route's Amazon token, using the current nonce and
         * the model's router config. take(1) handles only the first response. The new nonce is
         * stored before any notice appears. With showNotice, the chain switches to the
         * notification stream. Without it, the chain switches to a single FinalMessage.
         * onErrorComplete means a failed request ends quietly with no message. The returned
         * subscription is not kept; the chain ends through takeUntil or on completion.
         */
        private fun requestCode(
            ctx: RouteScope<MainRouterIntent, LoginWizardFederateAmazonIntent>,
            session: MutableState<String>,
            props: DialogProps<LoginWizardModel>,
            disposeSignal: Observable<Unit>,
            services: ServiceScope,
            context: Context,
            showNotice: Boolean = true
        ) {
            // For example, if the intent carried nonce A and the server answers with nonce B, the
            // next verifyCode call sends B.
            FederationClient.sendMergeMail(ctx.location.intent.amazonToken, session.value, props.model.routerConfig)
                .take(1L)
                .switchMap { response ->
                    session.value = response.nonce
                    if (showNotice) {
                        services.notificationService().observe(
                            NotificationModel(
                                context.getString(R.string.code_sent),
                                NotificationType.Info
                            )
                        )
                    } else {
                        Observable.just<NotificationEvent>(FinalMessage())
                    }
                }
                .onErrorComplete()
                .takeUntil(disposeSignal)
                .subscribe()
        }

        /**
         * Sends the token, nonce and entered text to mergeAccount. Each response's nonce is stored
         * first. If the response reports success, federateLogin runs with the model's token scope
         * and the success message goes out. Otherwise the input is marked as an error and an
         * invalid-code notification is shown. switchMap drops an unfinished inner stream if
         * mergeAccount emits again. Errors from either call end the chain through onErrorComplete.
         */
        private fun verifyCode(
            ctx: RouteScope<MainRouterIntent, LoginWizardFederateAmazonIntent>,
            session: MutableState<String>,
            pinInput: TextInputState,
            props: DialogProps<LoginWizardModel>,
            disposeSignal: Observable<Unit>,
            services: ServiceScope,
            context: Context
        ) {
            FederationClient.mergeAccount(
                ctx.location.intent.amazonToken,
                session.value,
                pinInput.value.text,
                props.model.routerConfig
            )
                .switchMap { response ->
                    session.value = response.nonce
                    if (response.success) {
                        FederationClient.federateLogin(
                            ctx.location.intent.amazonToken,
                            props.model.tokenScope,
                            props.model.routerConfig
                        )
                            .doOnNext { login ->
                                val result = props.message
                                // Marks the login data as an Amazon token login before it is
                                // handed to the dialog.
                                login.data.type = LoginType.AmazonToken
                                // Posts one success message for each login result emitted.
                                result.onNext(DialogLoginSuccessMessage(loginData = login))
                            }
                            .doOnError { tr ->
                                val tag = AmazonLoginScreen.logTag
                                val sink = Logger.logFunction
                                // Logs only when a log function is set and the configured minimum
                                // level does not rank above WARN.
                                if (sink != null && Logger.minLevel.compareTo(Logger.Level.WARN) <= 0) {
                                    sink(tag, "doOnError: $tr", null, null, null)
                                }
                                // Subscribed on its own because it runs as a side effect of an
                                // error that is ending the outer chain. It is not tied to
                                // disposeSignal.
                                services.notificationService()
                                    .observe(
                                        NotificationModel(
                                            context.getString(R.string.error_generic),
                                            NotificationType.Error
                                        )
                                    )
                                    .subscribe()
                                // Reports the failed authentication with the Amazon token login
                                // type.
                                SystemMonitoringEvents.sendLogin(
                                    SystemMonitoring.AuthenticateUserEventType.Failed,
                                    LoginType.AmazonToken
                                )
                                // After a login failure the user is sent back one step instead of
                                // staying on the code screen.
                                ctx.history.startIntentAsync(type = BaseIntentType.Backward)
                            }
                            .ignoreElements().toObservable<NotificationEvent>()
                    } else {
                        pinInput.isError = true
                        services.notificationService().observe(
                            NotificationModel(
                                context.getString(R.string.federate_amazon_invalid_code),
                                NotificationType.Error
                            )
                        )
                    }
                }
                .onErrorComplete()
                .takeUntil(disposeSignal)
                .subscribe()
        }
    }
}
