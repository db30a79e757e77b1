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
import buttons.TextButton
import app.configuration.ConfigurationRegistry
import configuration.configurationBase
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import de.meldalio.app.dev.logintest.LoginDialogTestIntent
import de.meldalio.rxjava.fromSuspend
import de.meldalio.tv.sam3.backend.ServiceClientSam
import de.meldalio.tv.sam3.common.Sam3LoginFailedError
import de.meldalio.tv.sam3.process.BELoginState
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import de.meldalio.util.log.Logger
import app.demo4.DemoPageFrame
import dialog.DialogActionMessage
import dialog.DialogFocusMessage
import dialog.DialogInfoMessage
import dialog.DialogInputMessage
import dialog.DialogResultMessage
import dialog.createDialogService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import lifecycle.rememberDisposeSignal
import app.login.LoginViewModel
import loginhandler.ActionEvent
import app.dialog.login.DialogLoginHandler
import loginhandler.DismissLoginEvent
import loginhandler.FocusEvent
import loginhandler.InfoEvent
import loginhandler.InputEvent
import loginhandler.NotificationFinished
import loginhandler.ResultEvent
import loginhandler.TryLoginEvent
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusNode
import navigation.LocalRootComponent
import app.notification.NotificationModel2
import notification.UpdatableNotificationModel
import notification.createNotificationService
import app.dialog.DismissEvent
import app.overlay.OverlayPasswordModel
import overlay.TryLoginDialogEvent
import app.clientconfig.DcmRepositories
import repositories.createDefaultState
import compose.router.RouteScope
import account.GetIdTokenParams
import app.sam.context.ServiceClientContext
import spacing.spacedArrangement
import tv.theme.AppTheme
import app.lane.ConsoleLog
import widgets.LocalTextStyle
import widgets.Text

/**
 * Test page for the login dialogs: mocked check, SAM3 call, DialogLoginHandler flow and password
 * overlay mock.
 */
interface LoginTestScreen {
  companion object {

    @Composable
    fun Content(ctx: RouteScope<MainRouterIntent, LoginDialogTestIntent>) {
      val rootComponent = LocalRootComponent.current
      // ends the subscriptions below through takeUntil
      val disposeSignal = rememberDisposeSignal()
      val mainScope = rememberCoroutineScope()
      val logLines = remember { ConsoleLog.LogLines() }
      // Not remembered, so each recomposition builds a new model. Each click handler uses the
      // instance from the composition that created it.
      val loginModel = LoginViewModel()
      // Shared by the callbacks of one composition. It holds the most recent open-ended error
      // notification.
      var lastNotification: Disposable? = null
      val scopeHolder = remember { createDefaultState(DcmRepositories.factory.configuration, SystemMonitoringParameter()) }
      // Stays null until createDefaultState emits. Nothing below renders until then, so getIdToken
      // and handleLogin always receive a non-null state.
      val value = scopeHolder.subscribeAsState(null).value

      DemoPageFrame {
        if (value != null) {
          FocusNode.Container(
            title = logTag + "__" + ctx.location.id,
            onInitialFocus = { it.requestFocus() }
          ) {
            Column(verticalArrangement = spacedArrangement) {
              Column(verticalArrangement = spacedArrangement) {
                Text("Login Dialog tests", style = LocalTextStyle.current.merge(AppTheme.typography.title))
                Row(horizontalArrangement = spacedArrangement) {
                  ButtonComponents.TextButton(title = "B1.1 User & PWD (Mocked)", tag = "login1_1") {

                    // Reset on every click because the same model may still hold the result of an
                    // earlier attempt.
                    loginModel.loginState = LoginState.NORMAL
                    loginModel.rememberLogin = false
                    loginModel.username = "tester@mail.example"
                    loginModel.password = "geheim"
                    val dialogService = createDialogService(rootComponent, DialogLayer.Layer1)

                    val observable = dialogService.show(LoginTestDialogs.mockedLogin, loginModel)

                    observable
                      .observeOn(Zc.a_2.a())
                      .doOnNext {
                        logLines.addLine("Message1.1: $it")
                        Logger.debug(logTag) { "Message is: $it" }
                        when (it) {
                          is TryLoginDialogEvent -> {
                            loginModel.loginState = LoginState.VERIFYING
                            // This sleep blocks the thread the dialog messages are observed on for
                            // 1.5 s, so VERIFYING is set before it and any further dialog messages
                            // wait until the check finishes.
                            Thread.sleep(1500)
                            // Only "ABC" passes. The prefilled "geheim" therefore always takes the
                            // failure branch first.
                            if (it.password == "ABC") {
                              Logger.debug(logTag) { "password correct" }
                              loginModel.loginState = LoginState.VERIFICATION_OKAY
                              createNotificationService(rootComponent).showMessage(
                                NotificationModel2("Login successful", NotificationType.Success)
                              ).takeUntil(disposeSignal).subscribe()
                            } else {
                              Logger.debug(logTag) { "password wrong" }
                              loginModel.loginState = LoginState.VERIFICATION_FAILED
                              // Long.MAX_VALUE keeps the error notification open until it is
                              // disposed. The handle is kept so the DismissEvent branch can close
                              // it. Only the latest one is held.
                              lastNotification = createNotificationService(rootComponent).showMessage(
                                NotificationModel2("Login fehlgeschlagen", NotificationType.Error, Long.MAX_VALUE)
                              ).takeUntil(disposeSignal).subscribe()
                              loginModel.loading = true
                              // 8 goes in the same argument that the SAM3 path fills with
                              // lockedInSeconds. loading is set to true before the call.
                              LoginHandlerClick.retry(8, createNotificationService(rootComponent), loginModel)
                            }
                          }

                          is DismissEvent -> {
                            Logger.debug(logTag) { "Resetting Failed Login State" }
                            loginModel.loginState = LoginState.NORMAL
                            // Closes the error notification that would otherwise stay open after
                            // the dialog is dismissed.
                            lastNotification?.dispose()
                          }
                        }
                      }
                      .takeUntil(disposeSignal)
                      .subscribe()
                  }
                  ButtonComponents.TextButton(title = "B1.2 User & PWD (SAM3)", tag = "login1_2") {

                    loginModel.loginState = LoginState.NORMAL
                    loginModel.rememberLogin = true
                    // Credentials come from the configuration. rememberLogin is true here, unlike
                    // the mocked case.
                    loginModel.username = ConfigurationRegistry.instance.configurationBase.userName
                    loginModel.password = ConfigurationRegistry.instance.configurationBase.password
                    val dialogService = createDialogService(rootComponent, DialogLayer.Layer1)

                    val observable = dialogService.show(LoginTestDialogs.samLogin, loginModel)

                    observable
                      .observeOn(Zc.a_2.a())
                      .doOnNext {
                        logLines.addLine("Message1.2: $it")
                        Logger.debug(logTag) { "Message is: $it" }
                        when (it) {
                          is TryLoginDialogEvent -> {
                            loginModel.loginState = LoginState.VERIFYING
                            // These writes go to the process-wide ServiceClientContext, so they
                            // outlive this screen.
                            ServiceClientContext.instance.username = it.username
                            ServiceClientContext.instance.password = it.password
                            // Cleared so no token from an earlier attempt stays in the shared
                            // context.
                            ServiceClientContext.instance.accessToken = null
                            Logger.debug(logTag) { "calling SAM - via getToken" }
                            // The outer takeUntil on the dialog stream does not cover this inner
                            // subscription, so it carries its own takeUntil(disposeSignal).
                            Uc.b_2.fromSuspend {
                              ServiceClientSam().getIdToken(
                                ServiceClientContext.instance,
                                GetIdTokenParams(ServiceClientContextVod.instance.serviceClient, value, it.username, it.password),
                                SystemMonitoringParameter()
                              )
                            }.takeUntil(disposeSignal)
                              .doOnNext { metainfo ->
                                Logger.debug(logTag) { "SAM result: " + metainfo.data.state }
                                loginModel.loginState = LoginState.VERIFICATION_OKAY
                                createNotificationService(rootComponent).showMessage(
                                  NotificationModel2("Login successful", NotificationType.Success)
                                ).takeUntil(disposeSignal).subscribe()
                              }
                              .onErrorComplete { ex ->
                                Logger.debug(logTag) { "Caught Exception : $ex" }
                                loginModel.loginState = LoginState.VERIFICATION_FAILED
                                lastNotification = createNotificationService(rootComponent).showMessage(
                                  NotificationModel2("Login fehlgeschlagen", NotificationType.Error, Long.MAX_VALUE)
                                ).takeUntil(disposeSignal).subscribe()
                                // Only Sam3LoginFailedError can start the lock countdown. Any
                                // other error clears loading right away.
                                if (ex is Sam3LoginFailedError) {
                                  Logger.debug(logTag) { "password wrong" }
                                  // A null or non-positive lock time starts no countdown and
                                  // leaves loading as it is.
                                  if ((ex.lockedInSeconds ?: 0) > 0) {
                                    loginModel.loading = true
                                    LoginHandlerClick.retry(
                                      (ex.lockedInSeconds ?: 0).toLong(),
                                      createNotificationService(rootComponent),
                                      loginModel
                                    )
                                  }
                                } else {
                                  Logger.debug(logTag) { "unknown SAM3 Error $ex" }
                                  loginModel.loading = false
                                }
                                // Returning true completes the stream on every error, so nothing
                                // reaches the bare subscribe() below, which has no error handler
                                // and would otherwise pass the error to RxJavaPlugins.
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
                  ButtonComponents.TextButton(title = "B1.3 DialogLoginHandler", tag = "login1_3") {
                    // Runs in mainScope, which is cancelled when this screen leaves the
                    // composition.
                    mainScope.launch {

                      loginModel.loginState = LoginState.NORMAL
                      loginModel.rememberLogin = true
                      loginModel.username = ConfigurationRegistry.instance.configurationBase.userName
                      loginModel.password = ConfigurationRegistry.instance.configurationBase.password
                      val notifier = createNotificationService(rootComponent)
                      // Dialog messages are mapped to handler events. An unmatched message becomes
                      // InfoEvent("else case"), so the map never throws on it.
                      val loginHandler = DialogLoginHandler(
                        showDialog = {
                          createDialogService(rootComponent, DialogLayer.Layer1)
                            .show(LoginTestDialogs.handlerLogin, loginModel)
                            .map { msg ->
                              when (msg) {
                                is DialogActionMessage -> ActionEvent(msg.action)
                                is DialogInfoMessage -> InfoEvent(msg.info)
                                is DialogInputMessage -> InputEvent(msg.input)
                                is DialogFocusMessage -> FocusEvent(msg.focus)
                                is DialogResultMessage -> ResultEvent(msg.result)
                                is DismissEvent -> DismissLoginEvent()
                                is TryLoginDialogEvent -> TryLoginEvent(msg.username, msg.password, msg.rememberLogin)
                                else -> InfoEvent("else case")
                              }
                            }
                        },
                        showLoginSuccess = {
                          notifier.showMessage(NotificationModel2("Login successful", NotificationType.Success))
                            .takeUntil(disposeSignal)
                            .map { NotificationFinished() }
                        },
                        showLoginFailed = {
                          notifier.showMessage(NotificationModel2("Login fehlgeschlagen", NotificationType.Error, Long.MAX_VALUE))
                            .takeUntil(disposeSignal)
                            .map { NotificationFinished() }
                        },
                        countdownUpdater = { seconds ->
                          var elapsed = 0
                          val notification = UpdatableNotificationModel("empty", NotificationType.Info, seconds + 3, true)
                          notification.message = LoginHandlerClick.countdownText(seconds.toLong() - elapsed)
                          // refreshes the countdown text once per second
                          Observable.interval(1000L, TimeUnit.MILLISECONDS)
                            .take(seconds.toLong() + 3)
                            .doOnNext {
                              // The notification stays seconds + 3 seconds and the interval runs
                              // the same number of ticks. With seconds = 5 the text starts at 5,
                              // the first tick shows 4, and eight ticks run in all.
                              notification.message = LoginHandlerClick.countdownText(seconds.toLong() - ++elapsed)
                            }
                            .subscribe()
                          notifier.showMessage(notification)
                            .takeUntil(disposeSignal)
                            .map { NotificationFinished() }
                        },
                        updateState = { beState ->
                          when (beState) {
                            // Each backend state sets the same-named UI state. Any other value
                            // leaves loginState unchanged.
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
                        onLoading = { loading -> loginModel.loading = loading },
                        serviceClientVod = ServiceClientContextVod.instance.serviceClient
                      )
                      loginHandler.handleLogin(ServiceClientContext.instance, value, SystemMonitoringParameter())
                    }

                  }
                }
                // 560.dp / 2 gives a 280.dp log area.
                ConsoleLog.Show(Modifier.height(560.dp / 2), logLines)
              }
              Column(verticalArrangement = spacedArrangement) {
                ButtonComponents.TextButton(title = "verify PWD(mock)", tag = "verifyPWD") {
                  val dialogService = createDialogService(rootComponent, DialogLayer.Layer1)
                  // Only "ABC" verifies. The second value pairs a message with the state and is
                  // empty on success.
                  val overlayPasswordModel = OverlayPasswordModel("Password Overlay Mock") { password ->
                    if (password == "ABC") {
                      LoginState.VERIFICATION_OKAY to ""
                    } else {
                      LoginState.VERIFICATION_FAILED to "Passwort <> ABC"
                    }
                  }

                  dialogService.show(
                    LoginTestDialogs.passwordOverlay,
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
