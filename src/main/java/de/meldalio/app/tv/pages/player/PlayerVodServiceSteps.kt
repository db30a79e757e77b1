package de.meldalio.app.tv.pages.player

import app.playback.state.VodPlayerOptions
import app.recordings.CacheRepository
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.tv.cts.model.ServiceType
import de.meldalio.tv.vod.model.VoDVideoQuality
import dnscache.RestClientOptions
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.PlaybackUrl
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodMetadata
import de.meldalio.tv.vod.model.tvhs.VodPlayerContent
import de.meldalio.tv.vod.model.tvhs.VodPlayerNavigation
import de.meldalio.tv.vod.model.tvhs.VodPlayerResponse
import display.capabilities.DisplayCapabilities
import io.reactivex.rxjava3.disposables.Disposable
import meta.info.cache.ServiceResult
import player.MainPlayerService

// The VOD service as its load, start and trick play steps read it.
internal val PlayerVodService.playerControllerOf get() = playerController
internal val PlayerVodService.Companion.TAG get() = tag

// The load step (PlayerLoadMapper): the url now played, the representation picked for the quality, the
// media session's artist (the provider, as the live session names the station).
internal fun PlayerVodService.setCurrentPlayerUrl(url: String) { currentPlayerUrl = url }
internal fun PlayerVodService.selectRepresentationFor(representations: List<PlaybackUrl>, desiredQuality: VoDVideoQuality, forceSelection: Boolean) =
    selectRepresentation(representations, desiredQuality, forceSelection)
internal val VodPlayerContent.representations get() = playbackUrls
internal val VodMetadata.artist get() = partnerName

/** The stream (SMIL) of a representation (PlayVodStarter), read with the player's client options. */
internal fun CacheRepository.Companion.getVodDetails(href: String, type: ServiceType, monitoringParams: SystemMonitoringParameter, options: RestClientOptions) =
    ApplicationClientVod.requestSmilInfo(href, options)

// The start after the HDMI handshake (HdmiHandshakeStarter), in the service's accessor forms: it replays
// the current url, as the service's own start process does.
internal fun PlayerVodService.Companion.getCurrentPlayerUrl(service: PlayerVodService) = service.currentPlayerUrl
internal fun PlayerVodService.Companion.setStartProcessDisposable(service: PlayerVodService, disposable: Disposable) { service.startProcessDisposable = disposable }
internal fun PlayerVodService.Companion.getPlayerController(service: PlayerVodService) = service.playerController
internal fun PlayerVodService.Companion.getDisplayCapabilities(service: PlayerVodService) = service.displayCapabilities
internal fun PlayerVodService.Companion.getLastCorrelationId(service: PlayerVodService) = service.lastCorrelationId
internal fun PlayerVodService.Companion.getDisposeComposable(service: PlayerVodService) = service.disposeComposable
internal fun PlayerVodService.Companion.getMonitoringParams(service: PlayerVodService) = service.monitoringParams
internal fun PlayerVodService.Companion.startVodPlayback(service: PlayerVodService, url: String, playWhenReady: Boolean, correlationId: String?, forcedQuality: VoDVideoQuality, hdcpChecked: Boolean) =
    service.playVod(url, playWhenReady, correlationId, desiredVideoQuality = forcedQuality)
internal fun VodPlayerOptions.getSelectedVideoQuality() = selectedVideoQuality
/** The HDCP handshake is done when the output's HDCP level is not degraded (below the highest seen), as the live service checks it. */
internal fun MainPlayerService.checkHdcp(serviceType: TVServiceType, capabilities: DisplayCapabilities) =
    capabilities.hdcpLevel == DisplayCapabilities.maxHdcpLevel

// The details and partner of a player or details answer (ChannelResponseResolver), in getter form.
internal fun VodDetailsResponse.getContent() = content
internal fun VodPlayerResponse.getContent() = content
internal fun VodPlayerContent.getMetadata() = metadata
internal fun VodPlayerContent.getNavigation() = navigation
internal fun VodMetadata.getPartnerId() = partnerId
internal fun VodPlayerNavigation.getDetailsLink() = vodDetails
internal fun <T> ServiceResult<T>.getBody() = body
