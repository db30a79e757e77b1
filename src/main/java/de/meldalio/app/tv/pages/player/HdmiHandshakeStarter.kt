/*
 * Runs as a no-argument callback that does nothing unless the service has a current player URL.
 * With a URL, it logs the handshake start and checks HDCP on the IO dispatcher through the player
 * controller, using the service's display capabilities. On success it logs the handshake end and
 * starts VOD playback with the selected video quality. The subscription is handed to the service
 * as its start-process disposable.
 */
package de.meldalio.app.tv.pages.player

import kotlinx.coroutines.Dispatchers
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.rxjava.fromSuspend
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.logStartStreamPlaybackEvent
import de.meldalio.util.log.Logger

/**
 * Triggers the HDCP (HDMI) handshake when VOD starts and starts playback once it succeeded.
 */
internal class HdmiHandshakeStarter(private val service: PlayerVodService) : Function0<Unit> {
    override fun invoke() {
        PlayerVodService.getCurrentPlayerUrl(service)?.let { url ->
            SystemMonitoringEvents.logStartStreamPlaybackEvent(
                SystemMonitoring.StartStreamPlaybackEventSubType.START_HDMI_HANDSHAKE
            )
            PlayerVodService.setStartProcessDisposable(
                service,
                Dispatchers.IO.fromSuspend {
                    val playerController = PlayerVodService.getPlayerController(service)
                    val hdcpIsReady = playerController.checkHdcp(
                        TVServiceType.VOD,
                        PlayerVodService.getDisplayCapabilities(service)
                    )
                    // When the check returns false, nothing more happens: no end event is logged
                    // and playback does not start.
                    if (hdcpIsReady) {
                        SystemMonitoringEvents.logStartStreamPlaybackEvent(
                            SystemMonitoring.StartStreamPlaybackEventSubType.END_HDMI_HANDSHAKE
                        )
                        val tag = PlayerVodService.getTag()
                        val printer = Logger.printer
                        // The message is built only when a printer is installed and the level
                        // admits DEBUG.
                        if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                            printer(
                                tag,
                                "HDCP HANDLING: onStart VOD: forcedQuality: ${service.getPlayerOptions().getSelectedVideoQuality()} ",
                                null,
                                null,
                                null
                            )
                        }

                        // Playback keeps the service's current playing flag and last correlation
                        // id, and passes hdcpChecked = true after the successful check.
                        PlayerVodService.startVodPlayback(
                            service,
                            url,
                            PlayerVodService.isServicePlaying(service),
                            PlayerVodService.getLastCorrelationId(service),
                            forcedQuality = service.getPlayerOptions().getSelectedVideoQuality(),
                            hdcpChecked = true
                        )
                    }
                }.takeUntil(PlayerVodService.getDisposeComposable(service)).subscribe()
            )
        }
    }
}
