package de.meldalio.app.tv.pages.settings.subviews.recordings

import androidx.compose.runtime.MutableState
import de.meldalio.app.tv.pages.settings.subviews.recordings.ChannelManagementComponent.ChannelMgmtOptions

/**
 * Applies a chosen channel-management option: it stores the option in the options state, then
 * records the option's name in the selected-name state.
 */
internal class SelectChannelOption(
    private val options: MutableState<ChannelMgmtOptions?>,
    private val selectedName: MutableState<String?>
) : (ChannelMgmtOptions) -> Unit {
    override fun invoke(option: ChannelMgmtOptions) {
        options.value = option
        selectedName.value = option.name
    }
}
