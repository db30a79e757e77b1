package app.login2

import S.a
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
import amazonlogin.AmazonLogin
import app.amazon.AmazonLoginState
import app.amazon.logTag
import app.compose.rememberDisposeSignal
import app.dialog.DialogError
import app.dialog.DialogProps
import app.federation.FederationClient
import app.navigation.layer.KeyFilter
import app.navigation.layer.LocalServiceScope
import app.navigation.layer.Navigation
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.ServiceScope
import app.navigation.layer.numberKeys
import app.navigation.layer.onKeyEvent
import app.notification.FinalMessage
import app.notification.NotificationModel
import app.notification.notificationService
import compose.router.RouteScope
import app.rx.asNotificationEvents
import app.text.localizedString
import app.ui.button.WizardButton
import app.ui.button.Labeled
import app.ui.button.wizardButtonStyle
import app.ui.input.TextInput
import app.ui.input.TextInputState
import app.ui.keyboard.Keyboard
import app.ui.layout.wizardArrangement
import app.ui.text.LocalAppTextStyle
import app.ui.text.Text
import app.ui.text.overscanPadding
import tv.theme.AppTheme
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts
import de.meldalio.app.tv.backend.handler.wizard.LoginWizardFederateAmazonIntent
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendLogin
import de.meldalio.tv.sam3.model.LoginType
import de.meldalio.util.log.Logger

interface FederateAmazonScreen {

    companion object {
        @Composable
        fun Show(ctx: RouteScope<Any, LoginWizardFederateAmazonIntent>, props: DialogProps<LoginWizardModel>) {
            val loginReady = remember { AmazonLoginState.ready() }
            val value = loginReady.a(null).value
            // A null value renders nothing; only false or true act, false ending the wizard step
            // with a cancel event and an error result instead of showing the screen.
            if (value == false) {
                SystemMonitoringEvents.sendLogin(SystemMonitoring.AuthenticateUserEventType.Cancel)
                props.result.q(DialogError("illegal State"))
            } else if (value == true) {
                // The entry id is part of the container id, so each visit of this route gets its
                // own navigation container.
                Navigation.Container(id = routeTag() + "__" + ctx.entry.id) {
                    LoginWizardBackHandler(ctx.router, props)
                    // The session id is replaced by each request and verify response, and every
                    // later call reads the latest value, so it lives in state rather than in the
                    // route intent.
                    val session = remember { mutableStateOf(ctx.entry.intent.sessionId) }
                    val services = LocalServiceScope.current
                    val context = LocalContext.current
                    val disposeSignal = rememberDisposeSignal()
                    val hint = stringResource(R.string.pin_hint)
                    val pinInput = remember {
                        TextInputState(TextFieldValue()).apply { this.hint = hint }
                    }
                    val pinIncomplete = remember { mutableStateOf(true) }

                    // Request a code without a notice when the screen appears
                    DisposableEffect(Unit) {
                        // Runs once when the screen enters composition, with showNotice false so
                        // the first code is requested without a "code sent" notice. The resend
                        // button uses the default and does show it.
                        requestCode(ctx, session, props, disposeSignal, services, context, false)
                        onDispose { }
                    }

                    // Returns true only for the ten digit keys, so any other key passing the
                    // number filter is left for other handlers.
                    Navigation.onKeyEvent(Navigation.numberKeys()) { event ->
                        val character = when (event.keyCode) {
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
                            pinInput.insert(character)
                        }
                        character != null
                    }
                    // Always returns true, so the delete key is consumed here even when the input
                    // is already empty.
                    Navigation.onKeyEvent(KeyFilter(KeyCodeConfig.DELETE_KEY)) {
                        pinInput.deleteLast()
                        true
                    }

                    // Every edit is cut to six characters, so "1234567" becomes "123456". Exactly
                    // six enables OK, and any shorter text also clears a shown error, so a
                    // rejected code's message disappears as soon as the user deletes a digit.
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
                            pinInput.errorText = null
                        }
                    }
                    // Set on every composition because the remembered state captured the hint only
                    // once; this keeps it in step with the current string resource.
                    pinInput.hint = hint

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
                            color = AppTheme.colors.onBackground,
                            style = LocalAppTextStyle.current.merge(AppTheme.typography.headline)
                        )
                        Text(
                            stringResource(R.string.federate_amazon_description),
                            Modifier.width(1137.dp / 2),
                            color = AppTheme.colors.onBackground
                        )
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
                                    // The target is read when down is pressed, not when composed,
                                    // so it follows pinIncomplete: while fewer than six digits are
                                    // entered, down goes to "resend" because "ok" is disabled.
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
                                // Same rule as for the text input, so down from the keyboard also
                                // skips the disabled OK button.
                                val downFromKeyboard = remember {
                                    { if (pinIncomplete.value) "resend" else "ok" }
                                }
                                Keyboard(
                                    "keyboard",
                                    Modifier
                                        .padding(top = 48.dp / 2)
                                        .width(777.dp / 2)
                                        .align(Alignment.CenterHorizontally),
                                    KeyboardLayouts.NUMBERS,
                                    null,
                                    pinInput,
                                    initialFocus = true,
                                    navigation = NavigationOverrides(down = downFromKeyboard)
                                )
                            }
                            Column(
                                modifier = Modifier
                                    .padding(start = 60.dp / 2)
                                    .width(IntrinsicSize.Max),
                                verticalArrangement = wizardArrangement()
                            ) {
                                // Disabled until exactly six digits are entered.
                                WizardButton.Labeled(
                                    id = "ok",
                                    text = stringResource(R.string.ok),
                                    style = wizardButtonStyle(),
                                    disabled = pinIncomplete.value,
                                    onClick = {
                                        verifyCode(ctx, session, pinInput, props, disposeSignal, services, context)
                                    }
                                )
                                WizardButton.Labeled(
                                    id = "resend",
                                    text = stringResource(R.string.resend_code),
                                    style = wizardButtonStyle(),
                                    onClick = {
                                        requestCode(ctx, session, props, disposeSignal, services, context)
                                    }
                                )
                                WizardButton.Labeled(
                                    id = "back",
                                    text = stringResource(R.string.back),
                                    style = wizardButtonStyle(),
                                    onClick = {
                                        ctx.router.navigate(type = BaseIntentType.Backward)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Sends the current session id and stores the session id from the response, so a resend
         * continues the same flow. With showNotice false, FinalMessage is passed on instead of
         * showing a notice.
         */
        private fun requestCode(
            ctx: RouteScope<Any, LoginWizardFederateAmazonIntent>,
            session: MutableState<String>,
            props: DialogProps<LoginWizardModel>,
            disposeSignal: Gc.g_2<Unit>,
            services: ServiceScope,
            context: Context,
            showNotice: Boolean = true
        ) {
            FederationClient.request(ctx.entry.intent.amazonToken, session.value, props.model.tokenScope)
                .e1(1L)
                .c1 { response ->
                    session.value = response.sessionId
                    if (showNotice) {
                        services.notificationService().show(
                            NotificationModel(
                                context.localizedString(R.string.code_sent),
                                NotificationType.Info
                            )
                        )
                    } else {
                        Gc.g_2.m0(FinalMessage())
                    }
                }
                .y0()
                .g1(disposeSignal)
                .X0()
        }

        /**
         * Verifies the entered digits against the current session. The returned session id is
         * stored even when the code is wrong, so the next attempt uses it.
         */
        private fun verifyCode(
            ctx: RouteScope<Any, LoginWizardFederateAmazonIntent>,
            session: MutableState<String>,
            pinInput: TextInputState,
            props: DialogProps<LoginWizardModel>,
            disposeSignal: Gc.g_2<Unit>,
            services: ServiceScope,
            context: Context
        ) {
            FederationClient.verify(
                ctx.entry.intent.amazonToken,
                session.value,
                pinInput.value.text,
                props.model.tokenScope
            )
                .c1 { response ->
                    session.value = response.sessionId
                    // Only a successful verify starts the login; a wrong code shows an error
                    // notice and keeps the user on this screen with the input unchanged.
                    if (response.success) {
                        FederationClient.login(
                            ctx.entry.intent.amazonToken,
                            props.model.clientId,
                            props.model.tokenScope
                        )
                            .W { login ->
                                val result = props.result
                                // Set before the result is delivered, so whoever receives the
                                // login sees it as an Amazon token login.
                                login.data.loginType = LoginType.AmazonToken
                                result.q(LoginWizardResult(login = login))
                            }
                            .U { tr ->
                                val tag = AmazonLogin.logTag()
                                val sink = Logger.sink
                                // Logs only when a sink is installed and the configured level is
                                // WARN or more verbose.
                                if (sink != null && Logger.level.compareTo(Logger.Level.WARN) <= 0) {
                                    sink(tag, "doOnError: $tr", null, null, null)
                                }
                                services.notificationService()
                                    .show(
                                        NotificationModel(
                                            context.getString(R.string.error_generic),
                                            NotificationType.Error
                                        )
                                    )
                                    .X0()
                                // A failed login is reported to system monitoring as Failed with
                                // the Amazon token login type, after the user has seen the generic
                                // error.
                                SystemMonitoringEvents.sendLogin(
                                    SystemMonitoring.AuthenticateUserEventType.Failed,
                                    LoginType.AmazonToken
                                )
                                // After a failed login the screen is left backwards rather than
                                // asking for another code.
                                ctx.router.navigate(type = BaseIntentType.Backward)
                            }
                            .asNotificationEvents()
                    } else {
                        services.notificationService().show(
                            NotificationModel(
                                context.localizedString(R.string.federate_amazon_invalid_code),
                                NotificationType.Error
                            )
                        )
                    }
                }
                .y0()
                .g1(disposeSignal)
                .X0()
        }
    }
}
