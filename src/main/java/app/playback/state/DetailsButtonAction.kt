/*
 * Builds a callback that opens the details view through the page model.
 */
package app.playback.state

internal fun detailsButtonAction(pageModel: PlayerLtvPageModel): () -> Unit {
    return { pageModel.openDetails() }
}
