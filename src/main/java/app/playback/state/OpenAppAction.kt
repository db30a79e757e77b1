/*
 * Click action that asks the model to open the bound channel app.
 */
package app.playback.state

import tvhs.model.ChannelAppMapping

class OpenAppAction(
    private val model: PlayerLtvPageModel,
    private val channelApp: ChannelAppMapping
) : () -> Unit {
    override fun invoke() {
        model.openApp(channelApp)
    }
}
