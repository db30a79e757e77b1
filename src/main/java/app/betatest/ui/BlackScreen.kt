/*
 * Holds the customer line data in a behavior subject and exposes two de-duplicated flag streams
 * derived from it. The composable ObserveBlackScreen fills that subject. While the user is logged
 * in, it combines user info (host address plus sub), the configured URL and the stored line data.
 * Only when the stored line differs does it fetch the line type, persist the result and publish
 * it. Otherwise it republishes the stored value.
 */
package app.betatest.ui

import androidx.compose.runtime.Composable
import app.clientconfig.DcmRepositories
import app.clientconfig.mapServiceFlowF
import app.compose.runtime.subscriptionEffect
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.logOnEvents
import app.rx.extensions.retryWithTimer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.subjects.BehaviorSubject
import net.zennezo.NetworkAddresses
import settings.CustomerLineTypeData
import settings.storage as LocalStorageHolder

/**
 * The default value lets both flows emit right away to new subscribers, before any check has run.
 */
private val userDataSubject = BehaviorSubject.createDefault(CustomerLineTypeData())

/**
 * distinctUntilChanged means subscribers see only changes of the flag, not every republished
 * value.
 */
val blackScreenFlow = userDataSubject.map { it.useBlackScreeningAtHome }.distinctUntilChanged()

val blackScreenCheckFlow = userDataSubject.map { it.isFixedNetDT }.distinctUntilChanged()

@Composable
fun ObserveBlackScreen() {
    val settings = LocalStorageHolder.current
    subscriptionEffect(Unit) {
        val parameter = SystemMonitoringParameter(parameterContext = "CheckBlackScreening")
        // filter drops logged-out emissions, and switchMap discards the previous combination on
        // each new logged-in emission.
        ApplicationClientSam.loggedInState().filter { it }.switchMap {
            // combineLatest emits only after all three sources have emitted once, then again on
            // any change.
            Observables.combineLatest(
                ApplicationClientSam.userInfo(parameter).map { it.data }.distinctUntilChanged { old, new ->
                    old.value1?.sub == new.value1?.sub
                }.map {
                    // The first non-loopback host address is used, or null if there is none.
                    CustomerLineTypeData(NetworkAddresses.getNonLoopbackHostAddresses().firstOrNull(), it.value1?.sub)
                },
                DcmRepositories.factory.configurationModel().mapServiceFlowF(parameter),
                settings.customerLineTypeDataFlow
            )
        }.switchMap { (userData, config, currentValue) ->
            userData.copy(url = config.url).let { data ->
                // Only query the line type again when the stored customer line differs
                if (!data.isSameCustomerLine(currentValue)) {
                    // The fetched line type sets both flags, while host, sub and url stay as
                    // combined above.
                    CustomerLineTypeService.fetch(parameter).map { clt ->
                        data.copy(useBlackScreeningAtHome = clt.isFullMatch(), isFixedNetDT = clt.isFixedNetDT)
                    }.doOnNext {
                        // The value is stored before it reaches the subject, so the stored data
                        // matches what subscribers get.
                        settings.customerLineTypeData = it
                    }
                } else Observable.just(currentValue)
            }
        }.doOnNext {
            userDataSubject.onNext(it)
        }.logOnEvents("CheckBlackScreening").retryWithTimer("CheckBlackScreening")
    }
}

// The flag flow in the getter form some callers use.
@JvmName("blackScreenFlowOf")
fun getBlackScreenFlow(): Observable<Boolean> = blackScreenFlow
