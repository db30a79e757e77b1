/*
 * Packs four values into one Quadruple in argument order, so an Rx combining operator over the
 * asset, channel, player config and settings streams emits a single tuple downstream.
 */
package app.playback.state

import app.config3.PlayerConfig
import feeds.LogicalChannelData
import io.reactivex.rxjava3.functions.Function4
import settings.RecordingsSenderSettings
import tuples.Quadruple

object ProgramStateFactory : Function4<Assets05Content, LogicalChannelData, PlayerConfig, RecordingsSenderSettings, Quadruple<Assets05Content, LogicalChannelData, PlayerConfig, RecordingsSenderSettings>> {
    override fun apply(
        assets: Assets05Content,
        channels: LogicalChannelData,
        metadata: PlayerConfig,
        settings: RecordingsSenderSettings
    ) = Quadruple(assets, channels, metadata, settings)
}
