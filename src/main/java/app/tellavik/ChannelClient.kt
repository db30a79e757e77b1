package app.tellavik

import app.channel.ChannelStore
import app.tellavik.model.ChannelResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelClient {


    companion object {

        /**
         * Runs ChannelStore.getJsonLazy on the IO dispatcher, keeping that work off the caller's
         * thread.
         */
        suspend fun getChannels(): List<ChannelResponse> = withContext(Dispatchers.IO) {
            ChannelStore.getJsonLazy()
        }

        /** [getChannels] under the name the list tests call it by. */
        suspend fun fetchChannels(): List<ChannelResponse> = getChannels()

    }

}
