/*
 * Runs the security PIN change as a chain of dialogs: a password check, then (on confirmation) a
 * PIN change dialog, then a success notification once the backend accepts the new PIN.
 * verifyAndChangePin builds a Layer1 dialog service and a notification service from one root and
 * hands both to changePinAfterPasswordCheck. That method waits for the password dialog to finish
 * before it opens the PIN dialog on the same dialog service. Each dialog gets a model holding
 * callbacks that call the password or PIN backend and map its answer to an overlay state plus a
 * localized message.
 */
package app.garbelor.settings

import android.content.Context
import app.base.BaseModule
import app.codeid.CodeID
import app.compose.demo.factory
import app.dialog.DialogMessage as ConfirmedMessage
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import app.dialog.StartMessage
import app.dialog.createDialogService
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.NavigationHolders
import app.navigation.ResourceIds
import app.navigation.layer.FocusRegistry as BadgeItem
import app.notification.NotificationModel as NotificationModel2
import app.notification.NotificationService
import app.notification.addNotification
import app.notification.createNotificationService
import app.overlay.ChangePinOverlayModel
import app.overlay.OverlayPasswordModel
import app.rx.extensions.awaitFirst
import app.text.getFormattedString
import app.text.getString2
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.templates.overlay.ChangePinState
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.reportAndResume
import de.meldalio.tv.ala.common.AlaUnknownError
import de.meldalio.tv.ala.common.PinVerificationResult
import de.meldalio.tv.sam3.common.Sam3LoginFailedError
import java.util.concurrent.TimeUnit
import meta.info.cache.MetaInfoVersion
import pin.monitoring.PinRepository

/**
 * implements the "security pin" change:
 * show password check dialog -> show change pin dialog -> add notification
 */
public class UserPinChangeModule : BaseModule() {
    /**
     * Registers the change and reset PIN routes on the secondary navigation holder when the module
     * initializes.
     */
    public override suspend fun initialize() {
        NavigationHolders.secondaryHolder.registerRoute(Config.changeUserPinRoute)
        NavigationHolders.secondaryHolder.registerRoute(Config.resetUserPinRoute)
    }

    public companion object {
        /**
         * show password check dialog first, than show change pin dialog (on success), add notification on "okay"
         * 
         * using dialog service here instead of overlay
         */
        public suspend fun verifyAndChangePin(
            context: Context,
            root: BadgeItem,
            monitoringParams: SystemMonitoringParameter
        ) {
            // Both services come from the same root, the dialog one on Layer1, and the
            // password-then-PIN flow then runs on them.
            val dialogService = root.createDialogService(DialogLayer.Layer1)
            val notificationService = root.createNotificationService()
            UserPinChangeModule.changePinAfterPasswordCheck(
                context = context, dialogService = dialogService,
                notificationService = notificationService, monitoringParams = monitoringParams
            )
        }

        @Suppress("unused")
        private suspend fun changePinForRoot(
            root: BadgeItem,
            context: Context,
            monitoringParams: SystemMonitoringParameter
        ): DialogResult {
            val dialogService = root.createDialogService(DialogLayer.Layer1)
            val notificationService = root.createNotificationService()
            return UserPinChangeModule.changePin(
                context = context,
                dialogService = dialogService,
                notificationService = notificationService,
                monitoringParams = monitoringParams
            )
        }

        /**
         * Shows the PIN change dialog and suspends until it emits a message other than
         * StartMessage, returning that message as the dialog result.
         */
        private suspend fun changePin(
            context: Context,
            dialogService: DialogServiceApi,
            notificationService: NotificationService,
            monitoringParams: SystemMonitoringParameter
        ): DialogResult {
            // Handed to the overlay model as verifyCurrentPin; asks PinRepository to verify the
            // entered PIN and maps the result to a state and text. For example, IsCurrentPin gives
            // Failed with the is-current message, and any result not listed falls to the generic
            // verification-failed text.
            val verifyPin: suspend (String) -> Pair<ChangePinState, String> = { pin ->
                val verified = PinRepository.verifyPin(pin, monitoringParams).awaitFirst()
                when (verified.messageContent.verificationResult) {
                    PinVerificationResult.Okay -> ChangePinState.Verified to context.getString2(ResourceIds.pinVerifiedMessage)

                    PinVerificationResult.IsCurrentPin -> ChangePinState.Failed to context.getString2(
                        ResourceIds.pinIsCurrentMessage
                    )

                    PinVerificationResult.EqualsOtherPin -> ChangePinState.Failed to context.getString2(
                        ResourceIds.pinEqualsOtherMessage
                    )

                    // A PIN forbidden by a security rule maps to VerifiedWeak, the only result
                    // besides Okay that does not yield Failed.
                    PinVerificationResult.ForbiddenBySecurityRule -> ChangePinState.VerifiedWeak to context.getString2(
                        ResourceIds.pinWeakMessage
                    )

                    PinVerificationResult.MaxChangesReached -> ChangePinState.Failed to context.getString2(
                        ResourceIds.pinMaxChangesReachedMessage
                    )

                    else -> ChangePinState.Failed to context.getString2(ResourceIds.pinVerificationFailedMessage)
                }
            }

            // The lambda only subscribes and returns at once, so the overlay gets nothing back
            // from it; a successful change shows up only as the notification added below.
            val changePin: (String) -> Unit = { pin ->
                val pinVerified = PinRepository.changePin(pin, monitoringParams)
                val disposable = pinVerified
                    .retry(1L)
                    .doOnNext { verified ->
                        if (verified.messageContent.verificationResult != PinVerificationResult.Okay) {
                            // A non-Okay answer is turned into an error, so no notification is
                            // added. Because retry(1) sits upstream of doOnNext, it resubscribes
                            // once only for backend errors; this thrown error is not retried and
                            // passes straight on to reportAndResume.
                            throw AlaUnknownError(
                                "unable to change pin",
                                MetaInfoVersion.factory.create()
                            )
                        }
                        // Reached only for an Okay result; the notification call returns its own
                        // stream, which is subscribed separately so the success message is
                        // actually posted.
                        notificationService.addNotification(
                            NotificationModel2(
                                context.getString2(ResourceIds.pinChangedMessage),
                                NotificationType.Success
                            )
                        ).subscribe()
                    }
                    .reportAndResume(GlobalClassIDs.ServiceClientALA, CodeID(0x0, "changePin"))
                    .subscribe()
            }

            // The overlay gets both callbacks: verifyPin checks each candidate PIN, and changePin
            // commits the chosen one.
            val model = ChangePinOverlayModel(
                verifyCurrentPin = verifyPin,
                changePin = changePin
            )

            val dialog = dialogService.show(Config.changePinDialogKey, model)
            return dialog.filter { message ->
                message !is StartMessage
            }.awaitFirst()
        }

        /**
         * show password check dialog first, than show change pin dialog (on success), add notification on "okay"
         */
        public suspend fun changePinAfterPasswordCheck(
            context: Context,
            dialogService: DialogServiceApi,
            notificationService: NotificationService,
            monitoringParams: SystemMonitoringParameter,
        ) {
            // Title and text for the password dialog are resolved once, before the dialog is
            // shown.
            val title = context.getString2(ResourceIds.passwordCheckTitle)
            val message = context.getString2(ResourceIds.passwordCheckMessage)

            // Checks the account password with a 5 second timeout. Every error, a timeout
            // included, is turned into a (false, message) pair by onErrorReturn, so the callback
            // returns a failure state instead of throwing. A failure pair is also passed as the
            // default to awaitFirst.
            val verifyPassword: suspend (String) -> Pair<LoginState, String> = { password ->
                val result =
                    ApplicationClientSam.checkPassword(password, monitoringParams)
                        .map { it to "" }
                        .timeout(5, TimeUnit.SECONDS)
                        .onErrorReturn {
                            // Only login-failure errors get lockout-specific texts; anything else,
                            // such as a TimeoutException after 5 seconds, gets the generic failure
                            // message in the else branch.
                            if (it is Sam3LoginFailedError) {
                                when {
                                    // An exact message of "Account locked" selects the
                                    // account-locked text; any other login-failure message goes on
                                    // to the lockout-duration check.
                                    it.message == "Account locked"

                                    -> false to context.getString2(ResourceIds.accountLockedMessage)

                                    else -> {
                                        // With lockedInSeconds of 30, for example, the formatted
                                        // message embeds 30. If formatting returns null, the
                                        // generic failure text is used instead.
                                        val lockedInSeconds = it.lockedInSeconds
                                        if (lockedInSeconds != null) {
                                            false to (context.getFormattedString(
                                                ResourceIds.accountLockedForSecondsMessage,
                                                lockedInSeconds
                                            ) ?: context.getString2(
                                                ResourceIds.passwordCheckFailedMessage
                                            ))
                                        } else {
                                            false to context.getString2(ResourceIds.passwordCheckFailedMessage)
                                        }
                                    }
                                }
                            } else {
                                false to context.getString2(ResourceIds.passwordCheckFailedMessage)
                            }
                        }.awaitFirst(false to context.getString2(ResourceIds.passwordCheckFailedMessage))

                when {
                    // Success pairs carry the empty string added by the map above, so
                    // VERIFICATION_OKAY always comes with an empty message.
                    result.first -> LoginState.VERIFICATION_OKAY to result.second
                    else -> LoginState.VERIFICATION_FAILED to result.second
                }
            }

            val model = OverlayPasswordModel(
                title = title,
                text = message,
                verifyPassword = verifyPassword
            )

            // Shows the password dialog on the shared dialog service and waits for it to finish
            // before any PIN dialog is created.
            val dialog = dialogService.show(Config.passwordCheckDialogKey, model)
            val result = dialog.filter { message ->
                message !is StartMessage
            }.map {
                // Only a ConfirmedMessage counts as passed. Any other non-start message yields
                // false, which ends the flow without a PIN dialog.
                it is ConfirmedMessage
            }.awaitFirst()

            when {
                // The PIN dialog reuses the same dialog and notification services, and its
                // DialogResult is discarded here.
                result -> changePin(
                    context = context,
                    dialogService = dialogService,
                    notificationService = notificationService,
                    monitoringParams = monitoringParams
                )

                else -> Unit
            }
        }
    }
}
