package app.configuration

import app.clientconfig.DcmRepositories
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.tv.configuration.model.dcm.SoftwareTestData
import io.reactivex.rxjava3.core.Observable

/** The configurations the settings pages observe (app.clientconfig.observeConfiguration), by name. */
object ConfigurationKeys {
    /** The software-test configuration (the bootstrap's softwareTest). */
    val softwareTest: (SystemMonitoringParameter) -> Observable<SoftwareTestData> =
        { DcmRepositories.softwareTestData()(it).map { result -> result.data } }
}
