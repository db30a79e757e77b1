/*
 * Shows a demo screen that asks another app for a device ESN by broadcast and lets the user fetch
 * and display several values from backend clients. When the composable enters composition, it
 * registers EsnReceiver and then sends the request broadcast. The receiver stores the reply in
 * esnValue, which the PADI Token button reads later. Each other button starts a call, keeps only
 * its first emitted result and turns it into a FormattedText assigned to resultText. Because
 * resultText is Compose state, that assignment recomposes the AnnotatedText at the bottom, which
 * renders the bold and italic parts through the remembered style table.
 */
package demo

import account.format
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import deeplink.registerReceiverWithHandler
import app.demo4.DemoPageFrame
import app.keyboard.Spacings
import app.lane.AnnotatedText
import app.lane.TextComposables.StringText
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendItalic
import bbcode.appendRegular
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import de.meldalio.android.context.AppPackages
import de.meldalio.app.dev.netflix.PADIDeviceIntegrationDemoIntent
import de.meldalio.tv.padi.backend.ServiceClientCachePADI
import de.meldalio.tv.padi.backend.ServiceClientCachePADI2
import de.meldalio.tv.sam3.common.TokenScope

/**
 * The interface declares no members of its own; all behaviour lives in its companion, so callers
 * reach the screen as PadiDemo.renderScreen.
 */
interface PadiDemo {
    companion object PadiDemoScreen {
        /**
         * It is held in the companion, so one value is shared by every composition of this screen
         * and survives after the screen leaves. It stays null until EsnReceiver gets a reply, and
         * while it is null the PADI Token button does nothing.
         */
        private var esnValue: String? = null

        @Composable
        fun renderScreen(ctx: RouteScope<MainRouterIntent, PADIDeviceIntegrationDemoIntent>) {
            val context = LocalContext.current
            // This is built once per composition and maps the two style tags used by appendBold
            // and appendItalic to concrete SpanStyles. The array is spread into annotatedStringOf
            // at the bottom of the screen.
            val textStyles = remember {
                arrayOf(
                    FormattedStringStyles.Bold to SpanStyle(fontWeight = FontWeight.Bold),
                    FormattedStringStyles.Italic to SpanStyle(fontStyle = FontStyle.Italic)
                )
            }
            // Every button writes a whole new FormattedText here rather than appending, so only
            // the latest result is shown. Because this is mutableStateOf, each write recomposes
            // the text below. The area starts blank.
            var resultText by remember {
                mutableStateOf(FormattedText.Builder().appendRegular("").toFormattedString())
            }

            // Asks the Netflix app for the device ESN; the answer arrives in EsnReceiver.
            DisposableEffect(context) {
                val receiver = EsnReceiver()
                // The receiver is registered before the request is sent, so a reply that arrives
                // at once is not lost. The permission string and exported = true are passed
                // through to registerReceiverWithHandler, because the reply is broadcast from
                // another app's process.
                context.registerReceiverWithHandler(
                    receiver,
                    IntentFilter("com.netflix.ninja.intent.action.ESN_RESPONSE"),
                    "com.netflix.ninja.permission.ESN",
                    null,
                    exported = true
                )
                val intent = Intent("com.netflix.ninja.intent.action.ESN")
                // This limits delivery of the request to that single package.
                intent.setPackage(AppPackages.Netflix.packageName)
                // Without this flag, Android skips packages in the stopped state, so the request
                // would not reach that app until it had been launched.
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                context.sendBroadcast(intent)
                // This runs when the screen leaves composition or when context changes, since
                // context is the effect key. Each registration is therefore paired with exactly
                // one unregister, and a reply arriving after disposal no longer updates esnValue.
                onDispose {
                    context.unregisterReceiver(receiver)
                }
            }

            DemoPageFrame {

            // The id combines this screen's tag with the route location id. Each location
            // therefore gets its own container.
            LayerScope.Container(
                id = TAG + "__" + ctx.location.id,
                content = {
                    Column(
                        verticalArrangement = Spacings.large,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // This is a static heading above the button row.
                        StringText(text = "PADI integration demo")

                        Row(
                            horizontalArrangement = Spacings.large,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The button requests a session for the NflPadi scope. The output
                            // shows the scope string and the token data rendered by format().
                            // take(1) stops listening after the first emission, so later emissions
                            // do not overwrite the text.
                            StyleCatalog.TaggedButton(
                                tag = "btnAccessToken",
                                text = "Access Token",
                                onClick = {
                                    ApplicationClientSam.fetchScopedSession(TokenScope.NflPadi, SystemMonitoringParameter()).doOnNext { tokenObject ->
                                        resultText =
                                            FormattedText.Builder()
                                                .appendItalic("Access Token:\n\n\n").toFormattedString() +
                                                    FormattedText.Builder().appendBold("Scope:      ").toFormattedString() +
                                                    FormattedText.Builder().appendRegular("${TokenScope.NflPadi.scope}\n\n").toFormattedString() +
                                                    FormattedText.Builder().appendBold("Token:\n").toFormattedString() +
                                                    FormattedText.Builder().appendRegular("${tokenObject.data.format()}").toFormattedString()
                                    }.take(1).subscribe()
                                }
                            )

                            // Salt ID and Salt HMACKey produce the same display layout but call
                            // getSaltId and getSalt respectively. Both pass the shared
                            // ServiceClientCachePADI2 instance as the cache, so repeated presses
                            // may be answered from it. The "Delete Salts" button calls updateCache
                            // with the Salts reason.
                            StyleCatalog.TaggedButton(
                                tag = "btnSaltID",
                                text = "Salt ID",
                                onClick = {
                                    ServiceClientCachePADI.getSaltId(
                                        cache = ServiceClientCachePADI2.instance,
                                        params = SystemMonitoringParameter()
                                    ).doOnNext { result ->
                                        resultText =
                                            FormattedText.Builder()
                                                .appendItalic("Salt ID:\n\n\n").toFormattedString() +
                                                    FormattedText.Builder().appendBold("Expires:    ").toFormattedString() +
                                                    FormattedText.Builder().appendRegular(result.data.messageContent.expiryDateUTC.toString() + "\n\n").toFormattedString() +
                                                    FormattedText.Builder().appendBold("Type:       ").toFormattedString() +
                                                    FormattedText.Builder().appendRegular(result.data.messageContent.saltType + "\n\n").toFormattedString() +
                                                    FormattedText.Builder().appendBold("Salt:       ").toFormattedString() +
                                                    FormattedText.Builder().appendRegular("${result.data.messageContent.salt}").toFormattedString()
                                    }.take(1).subscribe()
                                }
                            )

                            // The output reads the same messageContent fields as the Salt ID
                            // button: expiry, salt type and salt.
                            StyleCatalog.TaggedButton(
                                tag = "btnSaltHMACKey",
                                text = "Salt HMACKey",
                                onClick = {
                                    ServiceClientCachePADI.getSalt(
                                        cache = ServiceClientCachePADI2.instance,
                                        params = SystemMonitoringParameter()
                                    ).doOnNext { result ->
                                        resultText =
                                            FormattedText.Builder()
                                                .appendItalic("Salt HMACKey:\n\n\n").toFormattedString() +
                                                    FormattedText.Builder().appendBold("Expires:    ").toFormattedString() +
                                                    FormattedText.Builder().appendRegular(result.data.messageContent.expiryDateUTC.toString() + "\n\n").toFormattedString() +
                                                    FormattedText.Builder().appendBold("Type:       ").toFormattedString() +
                                                    FormattedText.Builder().appendRegular(result.data.messageContent.saltType + "\n\n").toFormattedString() +
                                                    FormattedText.Builder().appendBold("Salt:       ").toFormattedString() +
                                                    FormattedText.Builder().appendRegular("${result.data.messageContent.salt}").toFormattedString()
                                    }.take(1).subscribe()
                                }
                            )

                            // The button is inert until an ESN has arrived. The intent list is
                            // fixed to the single value "DET".
                            StyleCatalog.TaggedButton(
                                tag = "btnPADIToken",
                                text = "PADI Token",
                                onClick = {
                                    esnValue?.let {
                                        // Request time comes from serviceData, while result, error
                                        // and token come from the data payload. All are shown
                                        // together, so the text shows both the error and the token
                                        // fields whatever the outcome.
                                        ServiceClientCachePADI.getToken(
                                            ServiceClientCachePADI2.instance,
                                            esn = it,
                                            listOfIntents = listOf("DET"),
                                            params = SystemMonitoringParameter()
                                        ).doOnNext { result ->
                                            resultText =
                                                FormattedText.Builder()
                                                    .appendItalic("PADI Token:\n\n\n").toFormattedString() +
                                                        FormattedText.Builder().appendBold("RequestTime:       ").toFormattedString() +
                                                        FormattedText.Builder().appendRegular(result.serviceData.requestTime.toString() + "\n\n").toFormattedString() +
                                                        FormattedText.Builder().appendBold("Result:       ").toFormattedString() +
                                                        FormattedText.Builder().appendRegular(result.data.payload.result + "\n\n").toFormattedString() +
                                                        FormattedText.Builder().appendBold("Error:    ").toFormattedString() +
                                                        FormattedText.Builder().appendRegular(result.data.payload.error + "\n\n").toFormattedString() +
                                                        FormattedText.Builder().appendBold("Token:       ").toFormattedString() +
                                                        FormattedText.Builder().appendRegular("${result.data.payload.token}").toFormattedString()
                                        }.take(1).subscribe()
                                    }
                                }
                            )

                            // Unlike the other buttons, this one sets its text right after
                            // updateCache returns instead of waiting for an emission. "Done."
                            // therefore only means the call was made.
                            StyleCatalog.TaggedButton(
                                tag = "btnDeleteSalts",
                                text = "Delete Salts",
                                onClick = {
                                    ServiceClientCachePADI.updateCache(ServiceClientCachePADI.UpdateReason.Salts)
                                    resultText =
                                        FormattedText.Builder()
                                            .appendItalic("Delete Salts:\n\n\n").toFormattedString() +
                                                FormattedText.Builder()
                                                    .appendRegular("Done.").toFormattedString()
                                }
                            )
                        }
                        // resultText is read here, so any button's assignment recomposes this
                        // text. Parts tagged bold or italic get the SpanStyles from textStyles.
                        AnnotatedText(text = resultText.annotatedStringOf(*textStyles))
                    }
                }
            )

            }
        }

        /**
         * This is the receiver the screen registers for the ESN response action. Its lifetime is
         * bounded by the DisposableEffect above.
         */
        private class EsnReceiver : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // getStringExtra returns null when the extra is missing. A reply without
                // "ESNValue" therefore clears any earlier ESN and disables the PADI Token button
                // again.
                esnValue = intent.getStringExtra("ESNValue")
            }
        }
    }
}
