/*
 * A Compose test screen for login dialogs that waits for the first configuration emitted by
 * samConfigurations and then offers buttons that open login dialogs in three ways: a mocked
 * password check, a direct getIdToken call, and delegation to DialogLoginHandler, plus a separate
 * password overlay mock. Every dialog and notification stream is an RxJava Observable; each one
 * stops at disposeSignal through takeUntil. The three login buttons share loginModel and
 * lastNotification and write dialog state into loginModel from their event handlers. Received
 * dialog messages are written both to Logger and to an on-screen console built from logLines.
 */
package app.logintest

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton as TextButton
import app.configuration.AppContext
import app.configuration.sam3
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import de.meldalio.app.dev.logintest.LoginDialogTestIntent
import de.meldalio.rxjava.Observables
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.sam3.backend.ServiceClientSam
import de.meldalio.tv.sam3.common.Sam3LoginFailedError
import de.meldalio.tv.sam3.process.BELoginState
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import de.meldalio.util.log.Logger
import app.demo4.DemoPageFrame
import app.dialog.DismissMessage as DialogActionMessage
import app.dialog.AbortMessage as DialogInfoMessage
import app.dialog.StartMessage as DialogInputMessage
import app.dialog.MessageEvent as DialogFocusMessage
import app.dialog.DialogMessageKind as DialogResultMessage
import app.dialog.createDialogService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import app.compose.runtime.signalFlow as rememberDisposeSignal
import app.login.LoginViewModel
import app.dialog.login.DialogMessageAction as ActionEvent
import app.dialog.login.DialogLoginHandler
import app.dialog.login.DialogMessageResult as DismissLoginEvent
import app.dialog.login.DialogMessageEvent as FocusEvent
import app.dialog.login.BEDialogMessageAbort as InfoEvent
import app.dialog.login.BEDialogMessageStart as InputEvent
import app.dialog.login.DefaultDialogMessage as NotificationFinished
import app.dialog.login.DialogMessageResult as ResultEvent
import app.dialog.login.TryLoginDialogEvent as TryLoginEvent
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.notification.NotificationModel as NotificationModel2
import app.notification.NotificationModelImpl as UpdatableNotificationModel
import app.notification.notificationService
import app.dialog.DismissEvent
import app.overlay.OverlayPasswordModel
import app.overlay.TryLoginDialogEvent
import app.login3.ApplicationClientSam
import compose.router.RouteScope
import account.GetIdTokenParams
import app.sam.context.ServiceClientContext
import app.keyboard.Spacings.medium as spacedArrangement
import tv.theme.AppTheme
import app.lane.ConsoleLog
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text

interface LoginTestScreen {
  companion object {

    @Composable
    fun Content(ctx: RouteScope<MainRouterIntent, LoginDialogTestIntent>) {
      // The root component creates the dialog services and supplies the notification service for
      // every button below.
      val rootComponent = LocalRootComponent.current
      // ends the subscriptions below through takeUntil
      val disposeSignal = rememberDisposeSignal()
      // A coroutine scope bound to this composition, so work launched by the B1.3 button is
      // cancelled when the screen leaves composition.
      val mainScope = rememberCoroutineScope()
      // Kept with remember so the logged lines survive recomposition; they are shown by
      // renderLines at the bottom of the first column.
      val logLines = remember { ConsoleLog.LogLines() }
      // One model shared by all three login dialogs; each button resets loginState,
      // isRememberLogin, username and password before opening its dialog, so a previous run's
      // values do not carry over.
      val loginModel = LoginViewModel()
      // Holds the subscription of the latest error notification, which uses Long.MAX_VALUE as its
      // third argument; it is disposed explicitly on a retry in B1.1 and on dismiss.
      var lastNotification: Disposable? = null
      // Remembered so the configuration observable is created once per composition and not on
      // every recomposition.
      val scopeHolder = remember { ApplicationClientSam.samConfigurations(SystemMonitoringParameter()) }
      // The initial value is null, which hides the whole page; the emitted value is later passed
      // into GetIdTokenParams and handleLogin.
      val value = scopeHolder.subscribeAsState(null).value

      DemoPageFrame {
        if (value != null) {
          // The container id joins logTag with the route location id, so each route location gets
          // its own container; focus is requested when the container gains focus.
          LayerScope.Container(
            id = logTag + "__" + ctx.location.id,
            onFocus = { it.requestFocus() }
          ) {
            Column(verticalArrangement = spacedArrangement) {
              Column(verticalArrangement = spacedArrangement) {
                Text("Login Dialog tests", style = LocalTextStyle.current.merge(AppTheme.typography.title))
                Row(horizontalArrangement = spacedArrangement) {
                  ButtonComponents.TextButton(text = "B1.1 User & PWD (Mocked)", tag = "login1_1") {

                    // The mocked flow presets credentials that differ from "ABC", so a submit
                    // without editing the password takes the failure branch.
                    loginModel.loginState = LoginState.NORMAL
                    loginModel.isRememberLogin = false
                    loginModel.username = "tester@mail.example"
                    loginModel.password = "geheim"
                    // A new dialog service on Layer1 is created for each click.
                    val dialogService = rootComponent.createDialogService(DialogLayer.Layer1)

                    val observable = dialogService.show(LoginTestContent.titleSlot, loginModel)

                    // observeOn(computation) makes doOnNext run on a computation thread, so the
                    // 1500 ms Thread.sleep below blocks that thread and not the UI thread.
                    observable
                      .observeOn(Schedulers.computation())
                      .doOnNext {
                        logLines.addLine("Message1.1: $it")
                        Logger.debug(logTag) { "Message is: $it" }
                        // Only TryLoginDialogEvent and DismissEvent are handled; any other message
                        // is only logged.
                        when (it) {
                          is TryLoginDialogEvent -> {
                            // The dialog shows VERIFYING for 1.5 seconds before the mocked result
                            // is set.
                            loginModel.loginState = LoginState.VERIFYING
                            Thread.sleep(1500)
                            // Only the exact password "ABC" counts as correct.
                            if (it.password == "ABC") {
                              Logger.debug(logTag) { "password correct" }
                              loginModel.loginState = LoginState.VERIFICATION_OKAY
                              // The success notification is subscribed once and ends with
                              // disposeSignal; it is not stored, so dismiss does not remove it.
                              rootComponent.notificationService().observe(
                                NotificationModel2("Login successful", NotificationType.Success)
                              ).takeUntil(disposeSignal).subscribe()
                            } else {
                              Logger.debug(logTag) { "password wrong" }
                              loginModel.loginState = LoginState.VERIFICATION_FAILED
                              // The previous error notification is disposed before a new one is
                              // stored, so repeated failures show one error notification at a
                              // time.
                              lastNotification?.dispose()
                              lastNotification = rootComponent.notificationService().observe(
                                NotificationModel2("Login fehlgeschlagen", NotificationType.Error, Long.MAX_VALUE)
                              ).takeUntil(disposeSignal).subscribe()
                              // Marks the dialog as loading and starts a fixed 8-second lock
                              // countdown through LoginLockedNotifier.
                              loginModel.isLoading = true
                              LoginLockedNotifier.showLockedNotification(8, rootComponent.notificationService(), loginModel)
                            }
                          }

                          is DismissEvent -> {
                            // Dismissing resets the dialog to NORMAL and removes the stored error
                            // notification.
                            Logger.debug(logTag) { "Resetting Failed Login State" }
                            loginModel.loginState = LoginState.NORMAL
                            lastNotification?.dispose()
                          }
                        }
                      }
                      .takeUntil(disposeSignal)
                      .subscribe()
                  }
                  ButtonComponents.TextButton(text = "B1.2 User & PWD (SAM3)", tag = "login1_2") {

                    loginModel.loginState = LoginState.NORMAL
                    // Unlike B1.1, remember-login is on and the credentials come from
                    // AppContext.sam3.
                    loginModel.isRememberLogin = true
                    loginModel.username = AppContext.sam3.username
                    loginModel.password = AppContext.sam3.password
                    val dialogService = rootComponent.createDialogService(DialogLayer.Layer1)

                    val observable = dialogService.show(LoginTestContent.bodySlot, loginModel)

                    observable
                      .observeOn(Schedulers.computation())
                      .doOnNext {
                        logLines.addLine("Message1.2: $it")
                        Logger.debug(logTag) { "Message is: $it" }
                        when (it) {
                          is TryLoginDialogEvent -> {
                            // The global ServiceClientContext instance is overwritten with the
                            // credentials typed in the dialog, and its access token is cleared
                            // before the call.
                            loginModel.loginState = LoginState.VERIFYING
                            ServiceClientContext.instance.username = it.username
                            ServiceClientContext.instance.password = it.password
                            ServiceClientContext.instance.accessToken = null
                            Logger.debug(logTag) { "calling SAM - via getToken" }
                            // fromSuspend wraps the suspending getIdToken call in an Observable;
                            // takeUntil drops its result if disposeSignal fires first.
                            Observables.fromSuspend {
                              // The token request is built from the VOD device id, the
                              // configuration value and the typed username and password.
                              ServiceClientSam().getIdToken(
                                ServiceClientContext.instance,
                                GetIdTokenParams(ServiceClientContextVod.instance.deviceId, value, it.username, it.password),
                                SystemMonitoringParameter()
                              )
                            }.takeUntil(disposeSignal)
                              .doOnNext { metainfo ->
                                Logger.debug(logTag) { "SAM result: " + metainfo.data }
                                loginModel.loginState = LoginState.VERIFICATION_OKAY
                                rootComponent.notificationService().observe(
                                  NotificationModel2("Login successful", NotificationType.Success)
                                ).takeUntil(disposeSignal).subscribe()
                              }
                              .onErrorComplete { ex ->
                                Logger.debug(logTag) { "Caught Exception : $ex" }
                                loginModel.loginState = LoginState.VERIFICATION_FAILED
                                lastNotification = rootComponent.notificationService().observe(
                                  NotificationModel2("Login fehlgeschlagen", NotificationType.Error, Long.MAX_VALUE)
                                ).takeUntil(disposeSignal).subscribe()
                                // A null lockedInSeconds counts as 0, and only a positive value
                                // starts the lock countdown; for example 30 locks the dialog for
                                // 30 seconds, while null leaves isLoading unchanged.
                                if (ex is Sam3LoginFailedError) {
                                  Logger.debug(logTag) { "password wrong" }
                                  if ((ex.lockedInSeconds ?: 0) > 0) {
                                    loginModel.isLoading = true
                                    LoginLockedNotifier.showLockedNotification(
                                      (ex.lockedInSeconds ?: 0).toLong(),
                                      rootComponent.notificationService(),
                                      loginModel
                                    )
                                  }
                                } else {
                                  // Errors other than Sam3LoginFailedError clear the loading flag
                                  // so the dialog can be used again.
                                  Logger.debug(logTag) { "unknown SAM3 Error $ex" }
                                  loginModel.isLoading = false
                                }
                                true
                              }
                              .subscribe()
                          }

                          is DismissEvent -> {
                            Logger.debug(logTag) { "Resetting Failed Login State" }
                            loginModel.loginState = LoginState.NORMAL
                            lastNotification?.dispose()
                          }
                        }
                      }
                      .takeUntil(disposeSignal)
                      .subscribe()
                  }
                  ButtonComponents.TextButton(text = "B1.3 DialogLoginHandler", tag = "login1_3") {
                    // Runs in mainScope, so the handler's work stops with the composition.
                    mainScope.launch {

                      loginModel.loginState = LoginState.NORMAL
                      loginModel.isRememberLogin = true
                      loginModel.username = AppContext.sam3.username
                      loginModel.password = AppContext.sam3.password
                      val notifier = rootComponent.notificationService()
                      // DialogLoginHandler drives the login through these callbacks: it opens the
                      // dialog, shows notifications, pushes state and lock changes back into
                      // loginModel, and uses the device id as tokenScope.
                      val loginHandler = DialogLoginHandler(
                        openDialog = {
                          rootComponent.createDialogService(DialogLayer.Layer1)
                            .show(LoginTestContent.actionSlot, loginModel)
                            .map { msg ->
                              when (msg) {
                                is DialogActionMessage -> ActionEvent(msg.id)
                                is DialogInfoMessage -> InfoEvent(msg.id)
                                is DialogInputMessage -> InputEvent(msg.id)
                                is DialogFocusMessage -> FocusEvent(msg.message)
                                is DialogResultMessage -> ResultEvent(msg.message)
                                is DismissEvent -> DismissLoginEvent()
                                is TryLoginDialogEvent -> TryLoginEvent(msg.username, msg.password, msg.remember)
                                else -> InfoEvent("else case")
                              }
                            }
                        },
                        showLoginSuccessNotification = {
                          notifier.observe(NotificationModel2("Login successful", NotificationType.Success))
                            .takeUntil(disposeSignal)
                            .map { NotificationFinished() }
                        },
                        showLoginFailedNotification = {
                          notifier.observe(NotificationModel2("Login fehlgeschlagen", NotificationType.Error, Long.MAX_VALUE))
                            .takeUntil(disposeSignal)
                            .map { NotificationFinished() }
                        },
                        showLoginLockedNotification = { seconds ->
                          var elapsed = 0
                          val notification = UpdatableNotificationModel("empty", NotificationType.Info, seconds + 3L, true)
                          notification.message = LoginLockedNotifier.retryMessage(seconds.toLong() - elapsed)
                          // refreshes the countdown text once per second
                          Observable.interval(1000L, TimeUnit.MILLISECONDS)
                            .take(seconds.toLong() + 3)
                            .doOnNext {
                              // The pre-increment makes the first tick, one second in, show one
                              // second less than the start value.
                              notification.message = LoginLockedNotifier.retryMessage(seconds.toLong() - ++elapsed)
                            }
                            .subscribe()
                          notifier.observe(notification)
                            .takeUntil(disposeSignal)
                            .map { NotificationFinished() }
                        },
                        updateDialogState = { beState ->
                          when (beState) {
                            BELoginState.NORMAL -> {
                              loginModel.loginState = LoginState.NORMAL
                            }
                            BELoginState.VERIFICATION_FAILED -> {
                              loginModel.loginState = LoginState.VERIFICATION_FAILED
                            }
                            BELoginState.VERIFICATION_OKAY -> {
                              loginModel.loginState = LoginState.VERIFICATION_OKAY
                            }
                            BELoginState.VERIFYING -> {
                              loginModel.loginState = LoginState.VERIFYING
                            }
                            else -> {}
                          }
                        },
                        updateDialogLock = { loading -> loginModel.isLoading = loading },
                        tokenScope = ServiceClientContextVod.instance.deviceId
                      )
                      // Starts the flow with the shared client context and the configuration value
                      // emitted at start-up.
                      loginHandler.handleLogin(ServiceClientContext.instance, value, SystemMonitoringParameter())
                    }

                  }
                }
                // The log console is 280 dp high, half of 560 dp.
                ConsoleLog.renderLines(Modifier.height(560.dp / 2), logLines)
              }
              Column(verticalArrangement = spacedArrangement) {
                ButtonComponents.TextButton(text = "verify PWD(mock)", tag = "verifyPWD") {
                  val dialogService = rootComponent.createDialogService(DialogLayer.Layer1)
                  // The validator returns the dialog state paired with an error text: "ABC" yields
                  // VERIFICATION_OKAY with an empty text, and any other input yields
                  // VERIFICATION_FAILED with a message.
                  val overlayPasswordModel = OverlayPasswordModel("Password Overlay Mock") { password ->
                    if (password == "ABC") {
                      LoginState.VERIFICATION_OKAY to ""
                    } else {
                      LoginState.VERIFICATION_FAILED to "Passwort <> ABC"
                    }
                  }

                  // The overlay's result is not used; the subscription only keeps it open until
                  // disposeSignal fires.
                  dialogService.show(
                    LoginTestContent.previewSlot,
                    overlayPasswordModel,
                  ).takeUntil(disposeSignal).subscribe()
                }
              }
            }
          }
        }
      }
    }
  }
}
