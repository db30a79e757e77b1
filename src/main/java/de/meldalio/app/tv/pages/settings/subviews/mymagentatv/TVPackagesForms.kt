package de.meldalio.app.tv.pages.settings.subviews.mymagentatv

import app.clientconfig.DcmRepositories
import app.config3.VodConfiguration
import app.monitoring.context.SystemMonitoringParameter
import io.reactivex.rxjava3.core.Observable

/** The TV package pages' links, as the TV packages page names them. */
internal class TvPackageUrls(val all: String?, val entertainment: String?, val sport: String?, val foreignLanguage: String?)

/** The configuration's MoreTV package links under the TV packages page's names. */
internal val VodConfiguration.tvPackageUrls: TvPackageUrls
    get() = with(moreTvData) { TvPackageUrls(moreTvAllPackagesUrl, moreTvPackageEntertainmentUrl, moreTvPackageSportUrl, moreTvPackageForeignLanguagesUrl) }

/** The VOD configuration as a configuration source. */
internal fun DcmRepositories.vodConfiguration(): (SystemMonitoringParameter) -> Observable<VodConfiguration> = factory::vodConfiguration
