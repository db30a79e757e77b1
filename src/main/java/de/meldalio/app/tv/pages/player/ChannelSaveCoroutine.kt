/*
 * Stores on the service whether nPVR is allowed for this change's logical channel and the given
 * programme's title.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.tv.cts.model.Listing

internal suspend fun PlayerLtvService.ChannelSaveCoroutine(
    channelData: ChannelChangeData,
    program: Listing
) {
    currentProgramNpvrAllowed.value = isNpvrAllowedForLogicalChannel(channelData.logicalChannel.serviceId, program.title)
}
