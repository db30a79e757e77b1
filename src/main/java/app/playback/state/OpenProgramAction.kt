/*
 * Click action that asks the model to play the bound listing.
 */
package app.playback.state

import de.meldalio.tv.cts.model.Listing

class OpenProgramAction(
    private val model: PlayerLtvPageModel,
    private val listing: Listing
) : () -> Unit {
    override fun invoke() {
        model.playListing(listing)
    }
}
