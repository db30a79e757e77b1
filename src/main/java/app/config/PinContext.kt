/*
 * Answers a parental unblock request either at once or by showing a PIN dialog. It combines the
 * comfort-feature state and its config from ParentalControlCache. Whenever either source emits,
 * switchMap drops any dialog flow in progress and starts again. awaitFirst suspends until the
 * first response arrives and is given a not-unblocked response as its default.
 */
package app.config

import app.dialog.AbortMessage
import app.dialog.DialogMessageKindI
import app.monitoring.context.SystemMonitoringParameter
import app.overlay.PinCorrectDialogEvent
import app.rx.extensions.awaitFirst
import app.sam.context.ServiceClientContext
import app.scheduler.MainThreadScheduler
import de.meldalio.tv.pin.common.ParentalUnblockErrorReason
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import parental.model.ParentalUnblockRequest
import parental.model.ParentalUnblockResponse
import pin.backend.ParentalUnblockService
import pin.backend.ServiceClientPin
import pin.cache.ParentalControlCache
import pin.client.PinServiceClient

class PinContext(serviceClient: PinServiceClient = ServiceClientPin()) :
    ParentalUnblockService(serviceClient) {

    override suspend fun requestParentalUnblock(request: ParentalUnblockRequest): ParentalUnblockResponse {
        val monitoringParameter = SystemMonitoringParameter()
        return Observables.combineLatest(
            ParentalControlCache.observeComfortFeatures(monitoringParameter),
            ParentalControlCache.observeComfortFeatureCfg()
        )
            .switchMap {
                val (features, cfg) = it
                // When the dialog is not skipped and both the feature and its config are active,
                // the request is unblocked without asking, and both flags are set to true.
                if (!request.skipDialog && features.isActive && cfg.isActive) {
                    Observable.just(ParentalUnblockResponse(true, true))
                } else {
                    // When skipDialog is set, the dialog is shown without its message text; only
                    // PIN-correct, abort and dispose events pass the filter.
                    ServiceClientContext.instance.pconPinHandler
                        .showMessageWithTitle(request.texts.title, if (request.skipDialog) null else request.texts.message, request.texts.subtitle)
                        .observeOn(MainThreadScheduler.getMainThreadScheduler())
                        .filter { it is PinCorrectDialogEvent || it is AbortMessage || it is DialogMessageKindI }
                        .map { message ->
                            when (message) {
                                is PinCorrectDialogEvent -> ParentalUnblockResponse(message.id == "OK", isActivateComfortFeature = message.activateComfortFeature)
                                is AbortMessage -> ParentalUnblockResponse(false, errorReason = ParentalUnblockErrorReason.ERROR_DIALOG_CANCEL_RECEIVED)
                                is DialogMessageKindI -> ParentalUnblockResponse(false, errorReason = ParentalUnblockErrorReason.ERROR_DIALOG_DISPOSED)
                                else -> ParentalUnblockResponse(false, errorReason = ParentalUnblockErrorReason.ERROR_PARENTAL_UNBLOCK)
                            }
                        }
                        .doOnNext { validationResponse ->
                            if (!request.skipDialog && validationResponse.isActivateComfortFeature && validationResponse.unblocked) {
                                // This runs only after a successful unblock through the dialog
                                // where the user chose to activate the comfort feature; the
                                // subscription is not kept.
                                ParentalControlCache.observeComfortFeature(monitoringParameter).subscribe()
                            }
                        }
                }
            }
            .awaitFirst(ParentalUnblockResponse(false))
    }
}
