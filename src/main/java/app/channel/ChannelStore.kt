package app.channel

import app.tellavik.model.ChannelResponse
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class ChannelStore {

  companion object {
    private val json by lazy {
      Json {
        ignoreUnknownKeys = true
      }
    }

    /**
     * Supplies a String containing JSON of serialized ChannelResponse objects.
     */
    lateinit var loadChannels: () -> String

    fun getChannels(): List<ChannelResponse> {
      // Throws if loadChannels was never assigned; unknown JSON keys are skipped instead of
      // failing the decode.
      return json.decodeFromString<List<ChannelResponse>>(loadChannels())
    }

    /** [getChannels] under the name the channel client calls it by. */
    fun getJsonLazy(): List<ChannelResponse> = getChannels()
  }
}
