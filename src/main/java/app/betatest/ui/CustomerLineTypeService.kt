package app.betatest.ui

import app.clientconfig.DcmRepositories
import app.clientconfig.mapServiceFlowF
import app.monitoring.context.SystemMonitoringParameter
import clt.cache.ServiceClientCacheCLT
import clt.cache.ServiceClientContextCLT
import clt.model.GetCLTMessageContent
import clt.model.GetCLTParams
import io.reactivex.rxjava3.core.Observable

/**
 * Asks the customer line type service which line the device is on, with the URL, device model,
 * API key and country code of the current CLT configuration.
 */
object CustomerLineTypeService {

    fun fetch(parameter: SystemMonitoringParameter): Observable<GetCLTMessageContent> =
        DcmRepositories.factory.configurationModel().mapServiceFlowF(parameter).take(1).switchMap { config ->
            ServiceClientCacheCLT.getCustomerLineType(
                GetCLTParams(config.url, config.deviceModel, config.apiKey, config.countryCode),
                ServiceClientContextCLT.context,
                parameter
            )
        }.map { it.data.messageContent }
}
