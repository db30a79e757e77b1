/*
 * Exposes parental-control settings as Rx streams derived from the user's pcon settings, and
 * writes changes back to them. Each write reads the current user settings, copies them with the
 * changed fields, and saves them through savePconSettings. It invalidates ParentalControlCache on
 * both success and error, and completes after the first saved result. updateParentalFlags reads
 * the assembled configuration, applies per-feature overrides, and hands the result to the private
 * applyConfiguration. The thin wrappers at the end serve single form fields.
 */
package app.recordings

import app.clientconfig.ClientConfigLookup
import app.clientconfig.DcmRepositories
import app.monitoring.context.SystemMonitoringParameter
import cts.model.AgeRatingConfiguration
import cts.model.ParentalControlConfiguration
import cts.model.ParentalControlFeatureConfiguration
import de.meldalio.tv.cts.model.PconComfortFeatureConfiguration
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import java.time.Duration
import pin.cache.ParentalControlCache
import app.user.UserPconSettings

fun CacheRepository.observeConfigurations(
    monitoringParams: SystemMonitoringParameter
): Observable<AgeRatingConfiguration> {
    // Re-parses the stored age-rating string on every user-settings emission; applyPreset writes
    // that same field with the matching encode.
    return CacheRepository.observeUserSettings(monitoringParams)
        .map { userPconSettings: UserPconSettings ->
            AgeRatingConfiguration.parse(userPconSettings.pconLockForAgeRatings)
        }
}

fun CacheRepository.observeSettings(
    monitoringParams: SystemMonitoringParameter
): Observable<PconComfortFeatureConfiguration> {
    // Emits only after both user settings and the client config have emitted. A comfort feature
    // stored for the user takes precedence, and the client config default is decoded only when the
    // user has none.
    return Observables.combineLatest(
        CacheRepository.observeUserSettings(monitoringParams = monitoringParams),
        ClientConfigLookup.observeConfig(
            client = DcmRepositories.factory.configurationModel(),
            monitoringParams = monitoringParams
        )
    ).map { (userPconSettings: UserPconSettings, config) ->
        userPconSettings.pconComfortFeature ?: PconComfortFeatureConfiguration.decodeFromString(
            config.comfortFeatureDefault
        )
    }
}

/**
 * isEditable is fixed here: true for every feature except searchResult, which is false.
 */
fun CacheRepository.observeParentalConfig(
    monitoringParams: SystemMonitoringParameter
): Observable<ParentalControlConfiguration> {
    // Each feature's isLocked is copied straight from the corresponding user-settings flag, so the
    // configuration changes whenever user settings are re-emitted.
    return CacheRepository.observeUserSettings(monitoringParams).map { userPconSettings ->
        ParentalControlConfiguration(
            unratedContent = ParentalControlFeatureConfiguration(
                isLocked = userPconSettings.pconLockForUnratedContent,
                isEditable = true
            ),
            purchase = ParentalControlFeatureConfiguration(
                isLocked = userPconSettings.pconLockForPurchase,
                isEditable = true
            ),
            eroticContent = ParentalControlFeatureConfiguration(
                isLocked = userPconSettings.pconLockForEroticContent,
                isEditable = true
            ),
            searchResult = ParentalControlFeatureConfiguration(
                isLocked = userPconSettings.pconLockForSearchResults,
                isEditable = false
            ),
            youtube = ParentalControlFeatureConfiguration(
                isLocked = userPconSettings.youtubeLock,
                isEditable = true
            )
        )
    }
}

/**
 * A null duration clears the comfort feature. A duration with no existing comfort feature is
 * applied on top of the defaults from the client config.
 */
fun CacheRepository.applyTimeLimit(
    duration: Duration?,
    monitoringParams: SystemMonitoringParameter
): Observable<Unit> {
    // observeSettings observes user settings as well, so both sides can emit after a save. The
    // take(1) below passes on only the first saved result and then disposes the upstream, so later
    // emissions do not trigger further saves.
    return Observables.combineLatest(
        CacheRepository.observeUserSettings(monitoringParams),
        observeSettings(monitoringParams)
    )
        .flatMap { (userPconSettings, currentSettings) ->
            val newSettings = duration?.let {
                // copy keeps every other comfort-feature field and replaces only the limit in
                // whole seconds; for example, 90 minutes becomes 5400.
                currentSettings.copy(
                    timeDuration = duration.toSeconds().toInt()
                )
            } // else set everything to null
            // When duration is null, newSettings is null and the saved pconComfortFeature is
            // cleared. All other user settings are carried over unchanged by copy.
            CacheRepository.savePconSettings(
                settings = userPconSettings.copy(pconComfortFeature = newSettings),
                monitoringParams = monitoringParams
            )
        }
        .doOnNext { ParentalControlCache.invalidateCache() }
        .doOnError { ParentalControlCache.invalidateCache() }
        .take(1)
}

fun CacheRepository.applyPreset(
    configuration: AgeRatingConfiguration,
    monitoringParams: SystemMonitoringParameter
): Observable<Unit> {
    // The configuration is stored in encoded form in pconLockForAgeRatings, the field
    // observeConfigurations parses back.
    return CacheRepository.observeUserSettings(monitoringParams)
        .flatMap { userPconSettings ->
            CacheRepository.savePconSettings(
                settings = userPconSettings.copy(
                    pconLockForAgeRatings = AgeRatingConfiguration.encode(configuration)
                ),
                monitoringParams = monitoringParams
            )
        }
        .doOnNext { ParentalControlCache.invalidateCache() }
        .doOnError { ParentalControlCache.invalidateCache() }
        .take(1)
}

private fun CacheRepository.applyConfiguration(
    configuration: ParentalControlConfiguration,
    monitoringParams: SystemMonitoringParameter,
): Observable<Unit> {
    // Writes the locks for erotic content, purchase, unrated content and YouTube from the given
    // configuration; every other user setting is kept by copy.
    return CacheRepository.observeUserSettings(monitoringParams)
        .flatMap { userPconSettings ->
            CacheRepository.savePconSettings(
                settings = userPconSettings.copy(
                    pconLockForEroticContent = configuration.eroticContent.isLocked,
                    pconLockForPurchase = configuration.purchase.isLocked,
                    pconLockForUnratedContent = configuration.unratedContent.isLocked,
                    youtubeLock = configuration.youtube.isLocked
                ),
                monitoringParams = monitoringParams
            )
        }
        .doOnNext { ParentalControlCache.invalidateCache() }
        .doOnError { ParentalControlCache.invalidateCache() }
        .take(1)
}

fun CacheRepository.updateParentalFlags(
    unratedContent: Boolean? = null,
    purchase: Boolean? = null,
    eroticContent: Boolean? = null,
    searchResult: Boolean? = null,
    youtube: Boolean? = null,
    monitoringParams: SystemMonitoringParameter,
): Observable<Unit> {
    // Starts from the current config, so each override changes only isLocked and keeps that
    // feature's isEditable. A null argument passes no override for that feature to merge.
    return observeParentalConfig(monitoringParams).flatMap { parentalConfig ->
        val unratedContentConf = unratedContent?.let { parentalConfig.unratedContent.copy(isLocked = it) }
        val purchaseConf = purchase?.let { parentalConfig.purchase.copy(isLocked = it) }
        val eroticContentConf = eroticContent?.let { parentalConfig.eroticContent.copy(isLocked = it) }
        val searchResultConf = searchResult?.let { parentalConfig.searchResult.copy(isLocked = it) }
        val youtubeConf = youtube?.let { parentalConfig.youtube.copy(isLocked = it) }
        // Features without an override are passed to merge as null. applyConfiguration already
        // invalidates the cache and takes one result, and the handlers below invalidate again
        // around the whole read-modify-write.
        applyConfiguration(
            configuration = parentalConfig.merge(
                unratedContent = unratedContentConf,
                purchase = purchaseConf,
                eroticContent = eroticContentConf,
                searchResult = searchResultConf,
                youtube = youtubeConf
            ),
            monitoringParams = monitoringParams
        )
    }
        .doOnNext { ParentalControlCache.invalidateCache() }
        .doOnError { ParentalControlCache.invalidateCache() }
        .take(1)
}

/** The YouTube lock in the search results page's form ([youtubeLockChecked]; no [monitoringParams] sends new ones). */
fun CacheRepository.updateParentalFlags(youtubeLockChecked: Boolean, monitoringParams: SystemMonitoringParameter?) =
    updateParentalFlags(youtube = youtubeLockChecked, monitoringParams = monitoringParams ?: SystemMonitoringParameter())

/** The parental settings as the buy/rent page reads them from the live TV client: [observeParentalConfig]. */
fun LiveTvService.observeUnsafe(monitoringParams: SystemMonitoringParameter) =
    CacheRepository.instance().observeParentalConfig(monitoringParams)

/** The purchase lock in the buy/rent page's form ([purchaseChecked]), on the live TV client. */
fun LiveTvService.updateParentalFlags(purchaseChecked: Boolean, monitoringParams: SystemMonitoringParameter) =
    CacheRepository.instance().updateParentalFlags(purchase = purchaseChecked, monitoringParams = monitoringParams)
