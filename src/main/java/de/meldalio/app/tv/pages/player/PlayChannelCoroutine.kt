/*
 * Suspending callable that switches playback to live TV for one logical channel. It may first ask
 * the service to confirm leaving timeshift or instant restart, and it returns early if that is
 * refused. It then optionally records a monitoring event and stops current playback, and sets the
 * service type to LIVETV. Finally it resolves station and physical channel through
 * setupCurrentLocus and hands a new ChannelChangeData to the service.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.systemmonitoring.SystemMonitoringEvents as FeatureDescAndroidPlayers
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.trackStartStreamPlayback
import de.meldalio.tv.cts.model.CtsQuality
import feeds.LogicalChannel
import kotlinx.coroutines.CoroutineScope

/**
 * playChannel: switches to live TV, asking for confirmation before leaving timeshift or instant restart.
 */
internal class PlayChannelCoroutine(
    private val skipLeaveConfirmation: Boolean,
    private val type: TVServiceType,
    private val service: PlayerLtvService,
    private val trackBackToLiveTv: Boolean,
    private val shouldStopCurrentPlayback: Boolean,
    private val logicalChannel: LogicalChannel,
    private val quality: CtsQuality?,
    private val rewind: Boolean,
    private val forcePlay: Boolean,
    private val directInstantRestart: Boolean,
    private val directPlayback: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Confirmation is asked only for TIMESHIFT and INSTANTRESTART; the null branches are
        // discarded, and a refusal returns before any state is touched.
        if (!skipLeaveConfirmation) {
            when (type) {
                TVServiceType.TIMESHIFT -> if (service.confirmTimeshiftLeave()) {
                    null
                } else {
                    return
                }
                TVServiceType.INSTANTRESTART -> if (service.isInstantRestartLeaveConfirmed()) {
                    null
                } else {
                    return
                }
                else -> null
            }
        }
        if (trackBackToLiveTv) {
            FeatureDescAndroidPlayers.trackStartStreamPlayback(
                    SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                    SystemMonitoring.StartStreamPlaybackEventContext.BACK_TO_LIVE_TV
            )
        }
        if (shouldStopCurrentPlayback) service.stopCurrentPlayback()
        // This must run before the ChannelChangeData below is built, because its activeService is
        // read back from this value.
        service.playerOptions.serviceType.value = TVServiceType.LIVETV
        // setupCurrentLocus returns a pair whose first value becomes the station and whose second
        // is kept only for direct instant restart; quality falls back to the service's current
        // quality when none is given.
        val tributes = with(logicalChannel) {
            service.setupCurrentLocus(
                switcherState = this,
                quality = quality ?: service.currentQuality,
                rewind = rewind
            )
        }
        val station = tributes.first
        val physicalChannel = tributes.second
        // The counter lives on ChannelChangeData itself, not on one instance, and is bumped before
        // the new change data is created.
        if (forcePlay) {
            ChannelChangeData.defaultForcePlayId++
        }
        service.setCurrentSkyChannel(
            ChannelChangeData(
                logicalChannel = logicalChannel,
                physicalChannel = station,
                activeService = service.playerOptions.serviceType.value,
                directInstantRestart = if (directInstantRestart == false) {
                    null
                } else {
                    physicalChannel
                },
                directPlayback = directPlayback
            )
        )
    }
}
