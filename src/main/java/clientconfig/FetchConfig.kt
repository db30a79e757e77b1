package clientconfig

import app.clientconfig.DcmRepositories
import app.monitoring.context.SystemMonitoringParameter
import dcm.observeConfiguration
import io.reactivex.rxjava3.core.Observable

/** The backend configurations a client can ask the configuration cache for by type. */
enum class ConfigurationType {
    /** The sign-in service's (SamConfiguration). */
    AccountBackendConfig
}

/** The configuration of [type], each new one; [T] is the type's configuration class. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> fetchConfig(type: ConfigurationType, request: SystemMonitoringParameter): Observable<T> = when (type) {
    ConfigurationType.AccountBackendConfig -> DcmRepositories.configuration().observeConfiguration(request) as Observable<T>
}
