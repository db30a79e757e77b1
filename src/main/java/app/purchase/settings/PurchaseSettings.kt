package app.purchase.settings

import app.clientconfig.DcmRepositories
import app.detail.ltv.NotificationWrapper
import app.monitoring.context.SystemMonitoringParameter
import app.notification.NotificationModel
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import io.reactivex.rxjava3.core.Observable

/** A purchase setting of the configuration. */
class PurchaseSetting<T : Any>(internal val read: (SystemMonitoringParameter) -> Observable<T>)

/** The configuration's purchase settings. */
object PurchaseSettings {
    /** Whether the configuration blocks purchases for subscribers (feature toggle). */
    fun purchasesBlocked(monitoringParams: SystemMonitoringParameter): Observable<Boolean> =
        DcmRepositories.factory.featureToggles(monitoringParams).map { it.blockPurchasesForSubscriber }

    /** The hint shown instead of the purchase wizard: where the user reads why purchases are disabled. */
    fun restrictionHint(): PurchaseSetting<NotificationWrapper> = PurchaseSetting { monitoringParams ->
        ServiceClientCacheConfiguration.fetchVodConfiguration(DcmRepositories.factory.configurationModel(), monitoringParams)
            .take(1)
            .map { NotificationWrapper(NotificationModel(it.data.purchaseItemDisabledMoreInfoUrl, NotificationType.Info)) }
    }
}

fun <T : Any> observePurchaseSetting(setting: PurchaseSetting<T>, monitoringParams: SystemMonitoringParameter): Observable<T> =
    setting.read(monitoringParams)
