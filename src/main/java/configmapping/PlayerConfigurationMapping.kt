package configmapping

import app.config3.ExoPlayerConfiguration
import kotlinx.serialization.json.Json
import player.model.ExoPlayerConfigurationInternal
import app.config3.ExoPlayerConfigSet as ServerConfigSet
import player.model.ExoPlayerConfigSet as PlayerConfigSet

private val json = Json { ignoreUnknownKeys = true }

/**
 * A player profile of the server's configuration (DCM) as the player's own configuration. The two
 * hold the same sections under the same field names, so each set is carried over through its JSON form.
 */
fun ExoPlayerConfiguration.toPlayerConfiguration(): ExoPlayerConfigurationInternal =
    ExoPlayerConfigurationInternal(live = live.toPlayerConfigSet(), vod = vod.toPlayerConfigSet())

private fun ServerConfigSet.toPlayerConfigSet(): PlayerConfigSet =
    json.decodeFromString(PlayerConfigSet.serializer(), json.encodeToString(ServerConfigSet.serializer(), this))
