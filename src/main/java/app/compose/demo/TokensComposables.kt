/*
 * Builds a debug row of five buttons, each of which deliberately spoils an authentication token so
 * that the app's handling of bad tokens can be tried out. Every button's onClick is an action
 * object that implements () -> Unit. Three of the actions launch on main, show a notification and
 * read one user-state result for a token scope. Each then changes that result's token in place
 * through a Consumer, updates the notification and absorbs any error through a logging Predicate.
 * The refresh-token action edits the object from ServiceClientContext.load() directly, and the CTS
 * action rewrites the token in the platform preferences' user token response.
 */
package app.compose.demo

import account.LoginResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.coroutines.launchOnMain
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.ContainerScope
import app.navigation.layer.FocusRegistry
import app.sam.context.ServiceClientContext
import compose.router.RouteScope
import cts.model.UserTokenResponse
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.backend.TokensDemoIntent
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.tv.sam3.common.mapResponses
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import meta.info.cache.ServiceResult

object TokensComposables {
    /**
     * Route entry that renders TokensDemo.Content and passes this RouteScope as its context.
     */
    val tokensItemLambda: @Composable RouteScope<MainRouterIntent, TokensDemoIntent>.() -> Unit = {
        TokensDemo.Content(
            ctx = this
        )
    }

    /**
     * with(DestroyTokensContent) brings the renderContent extension into scope, so it can be
     * called on this ContainerScope.
     */
    val tokenStatusLambda: @Composable ContainerScope.() -> Unit = {
        with(DestroyTokensContent) {
            renderContent()
        }
    }

    object DestroyTokensContent {
        @Composable
        @Suppress("ReportPlainInvokeOperatorUsage")
        fun ContainerScope.renderContent() {
            // The Box fills the container and pins the row to its bottom-start corner; the row's
            // 500 dp side padding and 250 dp bottom padding then place it relative to that corner.
            Box (
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomStart
            ) {
                Row(horizontalArrangement = Arrangement.SpaceEvenly, modifier = Modifier.padding(start = 500.dp, end = 500.dp, bottom = 250.dp)) {
                    // A new action object is created on each recomposition. It captures the
                    // container's focusRegistry, which is handed to showNotification, and the
                    // monitoring parameter, which is handed to userState.
                    Button(
                        onClick = SamTokenDestroyAction(focusRegistry = this@renderContent.focusRegistry, monitoringParameter = systemMonitoringParameter),
                        modifier = Modifier.padding(start = 25.dp, end = 25.dp)
                    ) {
                        Text(
                            text = "destroy registry token"
                        )
                    }
                    Button(
                        onClick = TokenScopeTaaDestroyAction(focusRegistry = this@renderContent.focusRegistry, monitoringParameter = this@renderContent.systemMonitoringParameter),
                        modifier = Modifier.padding(start = 25.dp, end = 25.dp)
                    ) {
                        Text(
                            text = "destroy TAA scope token"
                        )
                    }
                    Button(
                        onClick = TokenScopeDcpDestroyAction(focusRegistry = this@renderContent.focusRegistry, monitoringParameter = systemMonitoringParameter),
                        modifier = Modifier.padding(start = 25.dp, end = 25.dp)
                    ) {
                        Text(
                            text = "destroy DCP scope token"
                        )
                    }
                    // This action and the CTS one get no monitoring parameter, because neither
                    // calls userState.
                    Button(
                        onClick = SamRefreshTokenDestroyAction(focusRegistry = this@renderContent.focusRegistry),
                        modifier = Modifier.padding(start = 25.dp, end = 25.dp)
                    ) {
                        Text(
                            text = "destroy registry refresh token"
                        )
                    }
                    Button(
                        onClick = CtsTokenErrorAction(focusRegistry = this@renderContent.focusRegistry),
                        modifier = Modifier.padding(start = 25.dp, end = 25.dp)
                    ) {
                        Text(
                            text = "destroy CTS token"
                        )
                    }
                }
            }
        }

        @Suppress("LeakingThis")
        internal class SamTokenDestroyAction(private val focusRegistry: FocusRegistry, private val monitoringParameter: SystemMonitoringParameter) : () -> Unit {

            override fun invoke() {
                destroySamToken()
            }

            /**
             * take(1) limits the chain to the first user-state emission, so the token is changed
             * once per press. The two doOnNext steps run in order: the token is changed first,
             * then the notification text. If no item arrives, or an error occurs, the notification
             * keeps its "will be destroyed" text.
             */
            private fun destroySamToken() = launchOnMain {
                val randomTokenNotification = TokensDemo.showNotification(focusRegistry = focusRegistry, message = "SAM Token will be destroyed")
                ApplicationClientSam.userState(scope = ServiceClientContextVod.tokenScope, monitoringParameter = monitoringParameter)
                        .take(1)
                        .mapResponses()
                        .doOnNext(AppendXxxConsumer)
                        .doOnNext { randomTokenNotification.message = "SAM Token was destroyed" }
                        .onErrorComplete(DestroyErrorLogPredicate)
                        .subscribe()

                // Debug log only when a printer is set and the level allows it
                val logTag = tag(TokensDemo)
                // The printer is read into a local once, so the null check and the call use the
                // same value.
                val printer = Logger.printer
                if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    printer(logTag, "SAM Token was destroyed", null, null, null)
                }
            }

            /**
             * A singleton with no state, so one instance serves every press. The change is written
             * to the LoginResult object that the emitted result holds, not to a copy made here.
             */
            object AppendXxxConsumer : Consumer<ServiceResult<LoginResult>> {
                override fun accept(it: ServiceResult<LoginResult>) = appendXxx(request = it)

                private fun appendXxx(request: ServiceResult<LoginResult>) {
                    // Appends rather than replaces, so the token keeps its original prefix but no
                    // longer matches it. Each button press appends once more, e.g. "abc" becomes
                    // "abcxxx" and then "abcxxxxxx".
                    request.data.token = request.data.token + "xxx"
                }
            }

            /**
             * Returning true from test makes onErrorComplete end the chain after the error is
             * logged, so errors are only logged and never reach subscribe(), which has no error
             * callback.
             */
            object DestroyErrorLogPredicate : Predicate<Throwable> {
                /**
                 * Hands every Throwable to logDestroyError and returns its result to
                 * onErrorComplete.
                 */
                override fun test(ex: Throwable) = logDestroyError(ex = ex)

                private fun logDestroyError(ex: Throwable): Boolean {
                    val logTag = tag(TokensDemo)
                    val printer = Logger.printer
                    if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                        printer(logTag, "Sam Token destroy caught Exception: $ex", null, null, null)
                    }
                    // Always true, so every error type is completed quietly, not just some.
                    return true
                }
            }
        }

        @Suppress("LeakingThis")
        internal class TokenScopeTaaDestroyAction(private val focusRegistry: FocusRegistry, private val monitoringParameter: SystemMonitoringParameter) : () -> Unit {

            override fun invoke() {
                destroyTokenScopeTaa()
            }

            /**
             * Because the consumer assigns a fixed value, repeated presses leave the same token in
             * place instead of making it longer each time.
             */
            private fun destroyTokenScopeTaa() = launchOnMain{
                val randomTokenNotification = TokensDemo.showNotification(focusRegistry = focusRegistry, message = "SAM Token will be destroyed")
                ApplicationClientSam.userState(scope = TokenScope.Taa, monitoringParameter = monitoringParameter)
                        .take(1)
                        .mapResponses()
                        .doOnNext(SetKeyConsumer)
                        .doOnNext { randomTokenNotification.message = "SAM Token was destroyed" }
                        .onErrorComplete(TokenScopeTaaErrorLogPredicate)
                        .subscribe()

                val logTag = tag(TokensDemo)
                val printer = Logger.printer
                if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    printer(logTag, "SAM Token was destroyed", null, null, null)
                }
            }

            object SetKeyConsumer : Consumer<ServiceResult<LoginResult>> {
                override fun accept(it: ServiceResult<LoginResult>) = setKey(request = it)

                private fun setKey(request: ServiceResult<LoginResult>) {
                    // The previous value is ignored, so an empty token, a valid one or one that
                    // was already altered all end up as this same literal.
                    request.data.token =
                            "eyJlcGsiOnsia3R5IjoiRUMiLCJjcnYiOiJQLTI1NiIsIngiOiJaZXB5ZFV3akx5Q3hjaW9ubldjZTdMNFdmeFkyZExJeUJmVVNpU2hMbkhNIiwieSI6ImYxSEoxMGpnTEx2Sm1fTFB2YVZsUFUtVFdQQ2JVZHg3V1p0eEpIUzdZZEEifSwia2lkIjoiUC1qTnVnOC1IVkcwd1J3RlpzbmxkN1ZXN0tCNDA5UkdLS1dHWVpXY1N0ZyIsImN0eSI6IkpXVCIsImVuYyI6IkEyNTZDQkMtSFM1MTIiLCJhbGciOiJFQ0RILUVTK0EyNTZLVyJ9.dfVjGhd3-myJZVpOgRbugMFBYgWX5BiiDRsLvg3ns5JzS0Qaenj6BBoORltSPDII3CvTNONvkedwHdAlNGdC9lcmIh9HJLKH.fUpkNl1M1qcl3c4hURVZIg.uNDoTG92O0RWXjKjG5DPc1aYghPk2V9JOfS-0m3fqeYQHRHeyC__liasi0bNwQMC4Ro-HB5F_jiWCsD8QKiCaay7Aj9hhxA__LOxLh0gvNAgN67ioLogEcb6p7wSoGOQrk-48qKgDrpwMOXDy7cxEY6RX7c8vneaFW5G8cIlELjT0AdnoR4np0lD5ZY8wO-riFH3dl8KvWeBbrDWS8zOsKISCQ3HzJHIACMudI6lhij3B1oLd7YBohC_8boRPasqFaGRNh6kuq92rG-ubHhuexxUfFYOl_CNKj3-9dP9cknDTkEHYda0DFzFy0wmTsUV82P1-CBQ3eFkMnVsB6QKDysvQrkh4CN0BBvyRMM_i7rHvhzOv0Tgmb7edE54NwfG7ITXIm9YMLC7eyVvvqCdA_4dBSAPy1DkUXgPQnkzq51FShOO6Qd4AYvRQxy72ZN_S0wFBX0fqx0FNhX4b4KYYMzS98U0CDJZR3vktzVZVaVUEitJblY5bOQiyU72AdSNUEIO3EkmEGPx6OkGXfiV0Nq9KlbyVZQBqYR-TYaqJ4XKu0gmBHU2lPZ68ZNL4VWkeWHzz3TPcdgrIeWx9hZc2lgfPmqV3CgcKvTXmhrCZC0tKe6AKv60aKtfpE__WRTftup0lyk0Bc85TAaDN0-G_N6EUVpScT6b9nLbwL6lA-G7orS99AEKerObgtlzla37ST-LdSVN7cqBbVtpwitzZAp5tlplzx3Ep8lOXQ6TPmxgKuwPhrllahupHManescRwsRV9NYEbLiHYvPTbWQzRNZuQr98L573cGAMLX9RWnfDq83W2w0mC3DHgnL0s3aL_aSM3jZCp6U1fsJ2MKlaZFDdjMlPDC1rVtrtNgQlyW7PrFeOIObycKyHo3-0ewBuf9D2MJ98ZvrUHAsJz_vhMx0qSJOsKBQZJYjGOlwqb7Gpls2zI7EA7sFKAGbU6vaLWPxQaxHy_5GUomWrY8bclTO24aXONGCHctKJsYQ96HsiNdfYyxuPdsxK_hTs4O8ybGU45cw8K-mwaoG9yAelWdLANQO8Fd-Qbls4JwGfqfpIf4pX5UKkBTjSEGqraFlc.T0Xo0eQwlHPKtR02VGLlwlR_9QeWp7M9CSUp7cKGZeE"
                }
            }

            /**
             * Same debug logging as DestroyErrorLogPredicate and returns true for every error,
             * kept as its own object for the TAA chain.
             */
            object TokenScopeTaaErrorLogPredicate : Predicate<Throwable> {
                override fun test(ex: Throwable) = logDestroyError(ex = ex)

                private fun logDestroyError(ex: Throwable): Boolean {
                    val logTag = tag(TokensDemo)
                    val printer = Logger.printer
                    if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                        printer(logTag, "Sam Token destroy caught Exception: $ex", null, null, null)
                    }
                    return true
                }
            }
        }

        @Suppress("LeakingThis")
        internal class TokenScopeDcpDestroyAction(private val focusRegistry: FocusRegistry, private val monitoringParameter: SystemMonitoringParameter) : () -> Unit {

            override fun invoke() {
                destroyTokenScopeDcp()
            }

            private fun destroyTokenScopeDcp() = launchOnMain {
                val randomTokenNotification = TokensDemo.showNotification(focusRegistry = focusRegistry, message = "SAM Token will be destroyed")
                // userState gets the monitoring parameter that was passed in at construction;
                // take(1) again stops the chain after the first result.
                ApplicationClientSam.userState(scope = TokenScope.Dcp, monitoringParameter = monitoringParameter)
                        .take(1)
                        .mapResponses()
                        .doOnNext(TokenScopeDcpAppendXxxConsumer)
                        .doOnNext { randomTokenNotification.message = "SAM Token was destroyed" }
                        .onErrorComplete(TokenScopeDcpErrorLogPredicate)
                        .subscribe()

                val logTag = tag(TokensDemo)
                val printer = Logger.printer
                if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    printer(logTag, "SAM Token was destroyed", null, null, null)
                }
            }

            /**
             * Appends just as AppendXxxConsumer does; an empty token becomes "xxx" after one
             * press.
             */
            object TokenScopeDcpAppendXxxConsumer : Consumer<ServiceResult<LoginResult>> {
                override fun accept(it: ServiceResult<LoginResult>) {
                    return appendXxx(request = it)
                }

                private fun appendXxx(request: ServiceResult<LoginResult>) {
                    request.data.token = request.data.token + "xxx"
                }
            }

            /**
             * Logs at debug level and returns true for any Throwable, so the DCP chain completes
             * instead of passing the error on to subscribe().
             */
            object TokenScopeDcpErrorLogPredicate : Predicate<Throwable> {
                override fun test(ex: Throwable) = logDestroyError(ex = ex)

                private fun logDestroyError(ex: Throwable): Boolean {
                    val logTag = tag(TokensDemo)
                    val printer = Logger.printer
                    if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                        printer(logTag, "Sam Token destroy caught Exception: $ex", null, null, null)
                    }
                    return true
                }
            }
        }

        @Suppress("LeakingThis")
        internal class SamRefreshTokenDestroyAction(private val focusRegistry: FocusRegistry) : () -> Unit {

            override fun invoke() {
                destroySamRefreshToken()
            }

            private fun destroySamRefreshToken() = launchOnMain {
                val randomTokenNotification = TokensDemo.showNotification(focusRegistry = focusRegistry, message = "SAM Refresh Token will be destroyed")
                // Inside apply, refreshToken on both sides is that object's property; for example
                // "r1" becomes "r1XX", and each further press adds two more characters.
                ServiceClientContext.load().apply {
                    refreshToken = refreshToken + "XX"
                }

                // Set right after the edit rather than in a callback, because the edit above is a
                // plain assignment with nothing to wait for.
                randomTokenNotification.message = "SAM Token was destroyed"
                val logTag = tag(TokensDemo)
                val printer = Logger.printer
                if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    printer(logTag, "SAM Token was destroyed", null, null, null)
                }
            }
        }

        @Suppress("LeakingThis")
        internal class CtsTokenErrorAction(private val focusRegistry: FocusRegistry) : () -> Unit {

            override fun invoke() {
                // There is no take(1) here, so the consumer runs for every userTokenResponse
                // emission until the source completes or fails. Each of those emissions gets
                // TOKEN_FOR_CTS.first as its token.
                ParameterStore.getPlatformPreferences()
                        .userTokenResponse
                        .doOnNext(SetTokenConsumer(token = TOKEN_FOR_CTS.first))
                        .onErrorComplete(CtsTokenErrorLogPredicate)
                        .subscribe()
            }

            /**
             * Holds the replacement string given at construction, so one consumer instance writes
             * the same value into every result it sees.
             */
            private class SetTokenConsumer(private val token: String) : Consumer<ServiceResult<UserTokenResponse>> {
                override fun accept(it: ServiceResult<UserTokenResponse>) {
                    return setCtsToken(request = it)
                }

                private fun setCtsToken(request: ServiceResult<UserTokenResponse>) {
                    // Writes through data.userToken, which changes the nested token object in
                    // place.
                    request.data.userToken.token = token
                }
            }

            /**
             * Returns true for every error after an optional debug log, so subscribe(), which has
             * no error callback, never receives one.
             */
            object CtsTokenErrorLogPredicate : Predicate<Throwable> {
                override fun test(ex: Throwable) = logDestroyError(ex = ex)

                private fun logDestroyError(ex: Throwable): Boolean {
                    val logTag = tag(TokensDemo)
                    val printer = Logger.printer
                    if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                        printer(logTag, "CTS Token destroy caught Exception: $ex", null, null, null)
                    }
                    return true
                }
            }
        }
    }
}
