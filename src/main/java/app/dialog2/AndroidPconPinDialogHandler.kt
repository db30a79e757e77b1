/*
 * Shows the parental-control PIN dialog, first showing either an account-completion dialog or a
 * one-time info dialog when they apply. Screens hand in their scope through
 * onScopeEntered/onScopeExited. The public show methods take the first scope, and
 * showMessageWithTitle also takes the configuration's base settings, before calling
 * handlePconPinDialog. That method builds an OverlayPinModel whose callbacks start PIN recovery,
 * confirm the comfort feature and verify the PIN. It then chains a guest-mode check, one read each
 * of user info and settings, the optional first dialog, and the PIN dialog itself. verifyPCONPin
 * turns the backend's answer or error into a VerifyPinResult with localized texts and an optional
 * lock time.
 */
package app.dialog2

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.channel2.checkGuestModeInObservable
import app.clientconfig.DcmRepositories
import app.main.content.FeatureFlags as BuildConfig
import app.coroutines.launchOnMain as launchCoroutine
import app.dialog.AbortMessage as DialogCancelled
import app.dialog.ConfirmMessage as DialogClosed
import app.dialog.StartMessage as DialogOpened
import app.dialog.DialogResult
import app.dialog.createDialogService
import app.dialog.login.DialogNotifier
import app.guestmode.fallbackOnAnonymousAccess
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.navigation.layer.Key
import app.navigation.layer.LayerScope
import app.navigation.layer.digitsKeyFilter
import app.notification.NotificationModel
import app.notification.NotificationService
import app.notification.notificationService
import app.overlay.OverlayDialogCenteredGenericModel
import app.overlay.OverlayPinModel
import app.pin.PconPinRecoveryHandler
import app.rx.extensions.awaitFirst
import app.rx.extensions.logEvents
import app.scope.AndroidHandlerScope
import app.scope.HandlerScope
import app.text.getString as getLocalizedString
import app.ui.R
import app.lane.TextComposables.StringText as DialogText
import app.lane.TVImage as QrCodeImage
import app.ui.toggle.LabeledCheckboxFromBoolean
import app.keyboard.Spacings as DialogArrangements
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.sam3.common.AnonymousAccessDenied
import de.meldalio.tv.sam3.common.Sam3AccountLockedError
import de.meldalio.tv.sam3.common.Sam3InvalidPconPinError
import de.meldalio.tv.sam3.common.Sam3NoPconPinError
import de.meldalio.tv.sam3.common.mapResponses
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable
import de.meldalio.rxjava.Observables
import settings.SettingsStore
import java.util.concurrent.TimeUnit

/**
 * Created only through the companion's lazy instance.
 */
internal class AndroidPconPinDialogHandler private constructor() : DialogNotifier, HandlerScope {

    private val scopeRegistry = AndroidHandlerScope()

    /**
     * Builds the title from the first scope's context and delegates; the parameters it leaves out
     * take the defaults declared by DialogNotifier.
     */
    override fun showMessage(message: String, ignoreComfortFeature: Boolean): Observable<DialogResult> =
        Observables.fromSuspend {
            awaitScopeData()
        }
            .take(1)
            .switchMap { scope: HandlerScope.ScopeData ->
                showMessageWithTitle(message, title = getLocalizedString(scope.context, R.string.pcon_pin_dialog_title))
            }

    override fun showMessageWithTitle(
        message: String,
        comfortFeatureText: String?,
        title: String,
        secondaryTitle: String,
        ignoreComfortFeature: Boolean
    ): Observable<DialogResult> {
        // Waits until both a scope and a configuration are present, and take(1) shows the dialog
        // for the first pair only, even if the configuration is emitted again.
        return Observables.combineLatest(
            Observables.fromSuspend { awaitScopeData() },
            DcmRepositories.loadConfiguration(SystemMonitoringParameter(parameterContext = "handlePconPinDialog"))
                .map { it.data.baseSettings }
        )
            .take(1)
            .switchMap { (scopeData, bootstrapHome) ->
                handlePconPinDialog(
                    message,
                    comfortFeatureText,
                    title,
                    bootstrapHome.qrCodeUrlPCON,
                    scopeData.context,
                    scopeData.rootComponent,
                    scopeData.storage
                )
            }
    }

    companion object {

        val instance: AndroidPconPinDialogHandler by lazy { AndroidPconPinDialogHandler() }

        /**
         * Returns a stream of the PIN dialog's results, or a single DialogCancelled when the PIN
         * dialog is skipped.
         */
        private fun handlePconPinDialog(
            message: String,
            comfortFeatureText: String?,
            title: String,
            qrCodeUrl: String?,
            context: Context,
            rootComponent: FocusRegistry,
            storage: SettingsStore
        ): Observable<DialogResult> {
            val tag = TAG
            val logFunction = Logger.debugSink
            // The message is built and sent only when a debug sink is set and the log level admits
            // DEBUG.
            if (logFunction != null && Logger.level <= Logger.Level.DEBUG) {
                logFunction(tag, "entering handlePconPinDialog", null, null, null)
            }
            // The PIN dialog and the dialogs shown before it go through the layer-3 service.
            // Dialogs opened from inside the PIN dialog, recovery and comfort-feature
            // confirmation, use a separate layer-4 service.
            val dialogService = rootComponent.createDialogService(DialogLayer.Layer3)
            val guestModeService = rootComponent.createDialogService(DialogLayer.Layer4)
            val notificationService = rootComponent.notificationService()

            // One parameter object is shared by the guest check, user info, configuration loads,
            // recovery and verification of this flow.
            val monitoringParams = SystemMonitoringParameter()
            val model = OverlayPinModel(
                message,
                title,
                comfortFeatureText,
                qrCodeUrl,
                {
                    // Recovery is launched without waiting; its outcome is not returned to the PIN
                    // dialog.
                    launchCoroutine {
                        PconPinRecoveryHandler.startRecovery(context, guestModeService, notificationService, monitoringParams)
                    }
                },
                { showComfortFeature, settingsStore ->
                    val settings = settingsStore.current()
                    // Passes the requested value through without a dialog when the feature is not
                    // requested or the user turned the confirmation off. For example, true with
                    // showComfortFeatureDialog false returns true at once.
                    if (!showComfortFeature || !settings.showComfortFeatureDialog) {
                        showComfortFeature
                    } else {
                        // Kept outside composition so the checkbox value can still be read after
                        // the dialog has closed.
                        val dontShowAgain = mutableStateOf(false)
                        // Ignores the opening event; a ConfirmMessage gives true and any other
                        // result gives false, with false also passed to awaitFirst as its
                        // fallback.
                        val confirmed = guestModeService.show(
                            DialogSingletons.contentLayer,
                            OverlayDialogCenteredGenericModel(
                                getLocalizedString(context, R.string.comfort_feature_dialog_title),
                                content = {
                                    DialogText(
                                        stringResource(R.string.comfort_feature_dialog_text),
                                        Modifier.padding(bottom = 24.dp / 2)
                                    )
                                    LabeledCheckboxFromBoolean(
                                        tag = "cb01",
                                        label = stringResource(R.string.comfort_feature_dialog_checkbox),
                                        checked = dontShowAgain.value,
                                        enabled = true,
                                        onCheckedChange = { dontShowAgain.value = !dontShowAgain.value }
                                    )
                                }
                            )
                        )
                            .filter { it !is DialogOpened }
                            .map { it is DialogClosed }
                            .awaitFirst(false)
                        // remember the choice only when the dialog was confirmed
                        if (confirmed && dontShowAgain.value) {
                            // Stores the opt-out so later comfort-feature requests skip the
                            // dialog.
                            settingsStore.update { it.copy(showComfortFeatureDialog = false) }
                        }
                        // Becomes the callback's result: whether the comfort feature is used.
                        confirmed
                    }
                },
                { pin -> verifyPCONPin(context, notificationService, pin, monitoringParams) }
            )

            // Emits whether the user is logged in. User info and settings are read once each, and
            // their results decide which dialog comes before the PIN. The trailing
            // fallbackOnAnonymousAccess is given DialogCancelled("loggedOut") as its result.
            return checkGuestModeInObservable(rootComponent, context, monitoringParams = monitoringParams)
                .switchMap { isLoggedIn ->
                    Observables.combineLatest(
                        ApplicationClientSam.userInfo(monitoringParams)
                            .map { BuildConfig.enableAmazonLoginAndIAP && it.data.value1?.isMigrationPending == true }
                            .take(1),
                        storage.observe().take(1)
                    )
                        .switchMap { (showAmazonLogin, settings) ->
                            if (showAmazonLogin) {
                                // Shown when the build flag is on and the account has a pending
                                // migration, whatever the login state. It uses the abort action,
                                // and it takes precedence over the info dialog.
                                dialogService.show(
                                    DialogSingletons.contentSlot,
                                    OverlayDialogCenteredGenericModel(
                                        context.getString(R.string.amazon_login_dialog_title),
                                        DialogSingletons.abortDialog,
                                        content = {
                                            DialogText(
                                                stringResource(R.string.amazon_login_dialog_text),
                                                Modifier.padding(bottom = 24.dp / 2)
                                            )
                                            val value = remember {
                                                // remember keeps one configuration stream across
                                                // recompositions. subscribeAsState starts at null,
                                                // so the QR code appears only once a URL has loaded.
                                                DcmRepositories.loadConfiguration(monitoringParams)
                                                    .map { it.data.baseSettings }
                                            }.subscribeAsState(null).value
                                            val url = value?.qrCodeUrlAccountCompletion
                                            if (url != null) {
                                                // 360.dp / 2 gives a 180 dp image.
                                                QrCodeImage(Modifier.size(360.dp / 2), url)
                                            }
                                        }
                                    )
                                )
                            } else if (settings.showPconInfoDialog && isLoggedIn) {
                                // the info dialog is shown only once
                                storage.update { it.copy(showPconInfoDialog = false) }
                                // The flag was cleared just before this, so the info dialog is not
                                // shown again even if it is dismissed without confirming.
                                dialogService.show(
                                    DialogSingletons.contentPanel,
                                    OverlayDialogCenteredGenericModel(
                                        context.getString(R.string.pcon_info_dialog_title),
                                        DialogSingletons.confirmDialog,
                                        content = {
                                            // the PIN is asked after this dialog: digits typed here go nowhere (not to the channel number entry)
                                            LayerScope.Key(LayerScope.digitsKeyFilter) { true }
                                            DialogText(
                                                stringResource(R.string.pcon_info_dialog_text),
                                                Modifier.padding(bottom = 120.dp / 2)
                                            )
                                            Row(
                                                horizontalArrangement = DialogArrangements.small,
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                // Same loading pattern as above, here for the PIN QR
                                                // code URL.
                                                val value = remember {
                                                    DcmRepositories.loadConfiguration(monitoringParams)
                                                        .map { it.data.baseSettings }
                                                }.subscribeAsState(null).value
                                                val url = value?.qrCodeUrlPCON
                                                if (url != null) {
                                                    QrCodeImage(Modifier.size(360.dp / 2), url)
                                                }
                                                // The hint stays visible even while the QR code is
                                                // missing.
                                                DialogText(stringResource(R.string.pcon_info_dialog_hint))
                                            }
                                        }
                                    )
                                )
                            } else {
                                // A synthetic confirm lets a logged-in user go straight to the PIN
                                // dialog.
                                Observable.just<DialogResult>(DialogClosed("already shown or logged out"))
                            }
                        }
                        .filter { it is DialogClosed || it is DialogCancelled }
                        .map { isLoggedIn && it is DialogClosed }
                }
                .switchMap { showPinDialog ->
                    if (showPinDialog) {
                        // Shows the PIN dialog only when the user is logged in and the step before
                        // ended in DialogClosed. For example, aborting the account dialog gives
                        // DialogCancelled, so the flag is false; a logged-out user always gets
                        // false.
                        dialogService.show(DialogSingletons.toolbarContent, model).logEvents(TAG)
                    } else {
                        // Skipping still emits one result, so callers always receive an answer.
                        Observable.just<DialogResult>(DialogCancelled("loggedOut or guest"))
                    }
                }
                .fallbackOnAnonymousAccess { Observable.just<DialogResult>(DialogCancelled("loggedOut")) }
        }

        /**
         * Suspends until one response or error arrives, or until 5 seconds pass. A timeout or an
         * unknown error gives the generic failure text. A wrong PIN adds its lock time, and adds
         * the hint and action texts only when that lock is over 1 second: 30 shows them, while 1
         * or null does not. A locked account always shows the hint and action, with no main text.
         */
        private suspend fun verifyPCONPin(
            context: Context,
            notificationService: NotificationService,
            pin: String,
            monitoringParams: SystemMonitoringParameter
        ): OverlayPinModel.VerifyPinResult {
            // Verification runs against the VOD token scope, and only the first response is used.
            return ApplicationClientSam.verifyPin(
                ServiceClientContextVod.tokenScope,
                pin,
                monitoringParams
            )
                .mapResponses()
                .take(1)
                .timeout(5, TimeUnit.SECONDS)
                .doOnNext {
                    // The success notification is started and left running; its results are not
                    // awaited.
                    notificationService.observe(
                        NotificationModel(
                            getLocalizedString(context, R.string.pcon_pin_verification_success),
                            NotificationType.Success
                        )
                    ).subscribe()
                }
                .map {
                    // A successful check carries no lock time.
                    OverlayPinModel.VerifyPinResult(
                        LoginState.VERIFICATION_OKAY,
                        null,
                        getLocalizedString(context, R.string.pcon_pin_verification_success)
                    )
                }
                .onErrorReturn { ex ->
                    when (ex) {
                        is AnonymousAccessDenied -> OverlayPinModel.VerifyPinResult(
                            LoginState.VERIFICATION_FAILED,
                            null,
                            getLocalizedString(context, R.string.pcon_pin_anonymous_access_denied)
                        )
                        is Sam3NoPconPinError -> OverlayPinModel.VerifyPinResult(
                            LoginState.VERIFICATION_FAILED,
                            null,
                            getLocalizedString(context, R.string.pcon_pin_not_set)
                        )
                        is Sam3InvalidPconPinError -> OverlayPinModel.VerifyPinResult(
                            LoginState.VERIFICATION_FAILED,
                            ex.lockedInSeconds,
                            getLocalizedString(context, R.string.pcon_pin_invalid),
                            if ((ex.lockedInSeconds ?: 0) > 1) getLocalizedString(context, R.string.pcon_pin_error_hint) else null,
                            if ((ex.lockedInSeconds ?: 0) > 1) getLocalizedString(context, R.string.pcon_pin_error_action) else null
                        )
                        is Sam3AccountLockedError -> OverlayPinModel.VerifyPinResult(
                            LoginState.VERIFICATION_FAILED,
                            ex.lockedInSeconds,
                            null,
                            getLocalizedString(context, R.string.pcon_pin_error_hint),
                            getLocalizedString(context, R.string.pcon_pin_error_action)
                        )
                        else -> OverlayPinModel.VerifyPinResult(
                            LoginState.VERIFICATION_FAILED,
                            null,
                            getLocalizedString(context, R.string.pcon_pin_verification_failed)
                        )
                    }
                }
                .awaitFirst()
        }
    }

    /**
     * Hands the scope to the registry that awaitScopeData reads.
     */
    override fun onScopeEntered(scopeData: HandlerScope.ScopeData) {
        scopeRegistry.emitScope(scopeData)
    }

    /**
     * The registry is passed the exited scope to clear.
     */
    override fun onScopeExited(scopeData: HandlerScope.ScopeData) {
        scopeRegistry.clearScope(scopeData)
    }

    /**
     * Both public show methods read the scope here before any dialog is created.
     */
    suspend fun awaitScopeData(): HandlerScope.ScopeData = scopeRegistry.getScope()

}

/**
 * The log tag is an extension property on the companion, so the companion's methods can refer to
 * it as TAG.
 */
internal val AndroidPconPinDialogHandler.Companion.TAG: String
    get() = "AndroidPconPinDialogHandler"
