/*
 * Builds a hint key by prefixing btn_hint_ to the component's log tag.
 */
package de.meldalio.app.tv.pages.settings.subviews.recordings

internal object HintKeyProvider : () -> String {
    override fun invoke() = "btn_hint_" + ChannelManagementComponent.logTag
}
