/*
 * Builds a FirstTimeUsageInfo from a VOD base configuration, taking its start page URL and its
 * global start date in that order.
 */
package de.meldalio.tv.vod.frontend

import app.config3.VodBaseConfiguration
import app.ftu2.FirstTimeUsageInfo
import io.reactivex.rxjava3.functions.Function

internal object ConfigToPairMapper : Function<VodBaseConfiguration, FirstTimeUsageInfo> {
    override fun apply(t: VodBaseConfiguration) = FirstTimeUsageInfo(t.ftuStartPageUrl, t.ftuGlobalStartDate)
}
