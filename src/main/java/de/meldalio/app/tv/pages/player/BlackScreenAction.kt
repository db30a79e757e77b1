/*
 * Callable that applies the active service type from the channel change data to the service,
 * passing the black-screening flag fixed at construction.
 */
package de.meldalio.app.tv.pages.player

internal class BlackScreenAction(
    private val service: PlayerLtvService,
    private val changeData: ChannelChangeData,
    private val useBlackScreeningAtHome: Boolean
) : () -> Unit {
    override fun invoke() = applyBlackScreen(useBlackScreeningAtHome)

    private fun applyBlackScreen(
        blackscreen: Boolean
    ) = service.applyServiceState(changeData.activeService, blackscreen)
}
