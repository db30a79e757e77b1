package app.purchase

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text as AppText
import app.R
import app.commerce.PurchaseFinishParams
import app.commerce.PurchaseFinishResponse
import app.commerce.PurchaseInitParams
import app.commerce.PurchaseStartParams
import app.commerce.PurchaseStartResponse
import app.dialog.DialogProps
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle
import app.monitoring.context.SystemMonitoringParameter
import app.mps.backend.ServiceClientCacheMps
import app.navigation.layer.LayerScope as Layer
import app.keyboard.buttonSpacing as verticalButtonArrangement
import app.ui.button.StyleCatalog as AppButton
import app.ui.button.TaggedButton as TextButton
import app.ui.button.fixedWidthStyle as defaultButtonStyle
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.wizards.purchase.PurchaseConfirmPageIntent
import de.meldalio.app.tv.wizards.purchase.PurchaseErrorPageIntent
import de.meldalio.app.tv.wizards.purchase.PurchaseSuccessPageIntent
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPurchaseResult
import de.meldalio.tv.mps.model.PaymentMethodNames
import de.meldalio.tv.vod.backend.ServiceClientCacheVod
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import de.meldalio.tv.vod.common.VodPaymentError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import tv.theme.AppTheme

/**
 * The purchase wizard's confirm page: the chosen offer's purchase is prepared and started at its
 * purchase link (the started transaction is kept in the model), the page shows its title, price and
 * terms; confirm pays and claims it (success page), a refusal leads to the error page.
 */
interface PurchaseConfirmPage {
    companion object {
        @Composable
        internal fun Content(
            ctx: RouteScope<MainRouterIntent, PurchaseConfirmPageIntent>,
            props: DialogProps<PurchaseWizardModel>
        ) {
            val model = props.model
            val monitoringParameter = remember { model.monitoringParameter.withContext(getTag()) }
            val option = model.purchaseOptions.firstOrNull { it.selectedState.value }

            DisposableEffect(option) {
                val subscription = option?.let { startPurchase(it, model, monitoringParameter) }
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ model.ageRatingState.value = it }, { ctx.history.startIntentAsync(PurchaseErrorPageIntent(it.toString())) })
                onDispose { subscription?.dispose() }
            }

            Layer.Container(id = "${getTag()}__${ctx.location.id}") {
                PurchaseWizardBack(ctx.history, props)

                Box(modifier = containerModifier(Modifier.fillMaxWidth().padding(start = 249.dp / 2f))) {
                    val response = model.ageRatingState.value
                    Column(modifier = Modifier.padding(top = 494.dp / 2f).width(1081.dp / 2f).align(Alignment.TopStart)) {
                        AppText(
                            text = response?.title ?: model.itemTitle,
                            maxLines = 3,
                            style = LocalAppTextStyle.current.merge(AppTheme.typography.title),
                        )
                        response?.let {
                            AppText("${"%.2f".format(it.price)} ${option?.currency?.symbol.orEmpty()}")
                            AppText("${it.context.usageRightsLabel}: ${it.context.usageRightsText}")
                            AppText("${it.context.termsConditionsLabel}: ${it.context.termsConditionsText}")
                            it.context.paymentFooterText?.let { footer -> AppText(footer) }
                        }
                    }

                    Column(
                        modifier = Modifier.padding(top = 494.dp / 2f, end = 246.dp / 2f)
                            .align(Alignment.TopEnd)
                            .widthIn(max = 350.dp / 2f)
                            .width(IntrinsicSize.Max),
                        verticalArrangement = verticalButtonArrangement,
                    ) {
                        // Confirm waits for the started transaction.
                        AppButton.TextButton(
                            tag = "confirm",
                            text = stringResource(R.string.confirm),
                            style = defaultButtonStyle,
                            disabled = response == null,
                            onClick = {
                                response?.let {
                                    completePurchase(it, monitoringParameter)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            SystemMonitoringEvents.sendPurchaseResult(SystemMonitoring.PurchaseOrRentEventResultType.Success, model.itemId)
                                            ctx.history.startIntentAsync(PurchaseSuccessPageIntent())
                                        }, { error ->
                                            SystemMonitoringEvents.sendPurchaseResult(SystemMonitoring.PurchaseOrRentEventResultType.Failed, model.itemId)
                                            ctx.history.startIntentAsync(PurchaseErrorPageIntent(error.toString()))
                                        })
                                }
                            },
                        )
                        AppButton.TextButton(
                            tag = "cancel",
                            text = stringResource(R.string.cancel),
                            style = defaultButtonStyle,
                            onClick = { ctx.history.startIntentAsync(type = BaseIntentType.Backward) },
                        )
                    }
                }
            }
        }

        fun getTag() = "PurchaseConfirmPage"

        /** Prepares the purchase at the option's link, then starts it: the started transaction. */
        internal fun startPurchase(option: PurchaseOption, model: PurchaseWizardModel, monitoring: SystemMonitoringParameter): Observable<PurchaseStartResponse> =
            ServiceClientCacheVod.purchaseInit(ServiceClientContextVod.instance, PurchaseInitParams(option.purchaseLink), monitoring)
                .doOnNext { model.purchaseStart.value = it.data }
                .switchMap { ServiceClientCacheVod.purchaseStart(ServiceClientContextVod.instance, PurchaseStartParams(option.purchaseLink), monitoring) }
                .map { it.data }

        /**
         * Pays the started transaction and claims it: where the service asks for a reservation, the
         * price is reserved with the first usable payment method (none usable: refused); the claim
         * is refused by the service while the purchase is unpaid.
         */
        internal fun completePurchase(response: PurchaseStartResponse, monitoring: SystemMonitoringParameter): Observable<PurchaseFinishResponse> {
            val reservation = response.reservePayment?.href?.let { url ->
                when (response.paymentMethods.map { it.name }.firstOrNull { it !in response.unusablePaymentMethods }) {
                    null -> Observable.error(VodPaymentError(null))
                    PaymentMethodNames.Voucher -> ServiceClientCacheMps.reserveByToken(url, response.transactionId, monitoring).map { }
                    PaymentMethodNames.TelekomBill -> ServiceClientCacheMps.reserveWithLink(url, response.transactionId, response.tokenScope, monitoring).map { }
                    else -> ServiceClientCacheMps.reserveScoped(url, response.transactionId, response.tokenScope, monitoring).map { }
                }
            } ?: Observable.just(Unit)
            return reservation.switchMap {
                ServiceClientCacheVod.purchaseFinish(ServiceClientContextVod.instance, PurchaseFinishParams(response.claim.href.orEmpty()), monitoring)
            }.map { it.data }
        }
    }
}
