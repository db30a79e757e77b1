package clientconfig

import app.config3.SamConfiguration
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import io.reactivex.rxjava3.core.Observable

/** The client's configurations, as the hidden menu's Amazon test reads them (`ClientConfig.samConfigurations().withMonitoring(p)`). */
object ClientConfig {
    /** The sign-in service's configurations, loaded with the monitoring parameters given to [withMonitoring]. */
    fun samConfigurations(): (SystemMonitoringParameter) -> Observable<SamConfiguration> = ApplicationClientSam::samConfigurations
}

/** Runs the load with [monitoringParams]. */
fun <T> ((SystemMonitoringParameter) -> T).withMonitoring(monitoringParams: SystemMonitoringParameter): T = this(monitoringParams)
