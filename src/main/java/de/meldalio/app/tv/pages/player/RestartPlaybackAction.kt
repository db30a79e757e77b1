/*
 * Callback whose only effect is refreshing the service's progress bar.
 */
package de.meldalio.app.tv.pages.player

internal class RestartPlaybackAction(private val service: PlayerVodService) : Function0<Unit> {
    override fun invoke() {
        service.updateProgressBar()
    }
}
