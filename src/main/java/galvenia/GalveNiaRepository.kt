package galvenia

import account.LoginResult
import app.galvenia.model.CheckGalveNiaParams
import app.galvenia.model.CheckGalveNiaResult
import app.galvenia.model.GalveNiaParams
import app.monitoring.context.SystemMonitoringParameter
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.galveNia.backend.ServiceClientGalveNia
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxSingle
import meta.info.cache.ServiceResult

/**
 * Line authentication (galveNia) for the login wizard: whether this line may sign in without a
 * password, and the login with the line's device token. The endpoint comes from the DCM bootstrap.
 */
object GalveNiaRepository {

    private val client = ServiceClientGalveNia()

    private fun configuration(monitoringParams: SystemMonitoringParameter) =
        ServiceClientCacheConfiguration.fetchGalveNiaConfiguration(DcmManifestProvider.getInstance(), monitoringParams)
            .take(1).map { it.data }

    /** The line check; a check that fails leaves the line unauthorized. */
    fun check(fingerprint: String, monitoringParams: SystemMonitoringParameter): Observable<CheckGalveNiaResult> =
        configuration(monitoringParams).switchMap { config ->
            rxSingle {
                client.fetchSummary(
                    CheckGalveNiaParams(config.endpoint, config.clientId, config.clientSecret, fingerprint = fingerprint),
                    monitoringParams
                ).data
            }.toObservable()
        }.onErrorReturnItem(CheckGalveNiaResult())

    /** The login with the line's device token. */
    fun login(token: String, clientId: String, monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<LoginResult>> =
        configuration(monitoringParams).switchMap { config ->
            rxSingle {
                client.fetchReport(GalveNiaParams(config.endpoint, clientId, config.clientSecret, token = token), monitoringParams)
            }.toObservable()
        }
}
