package app.background

/**
 * Callers pass null to clear their own background without touching the other one.
 */
interface BackgroundService {
    fun updatePlayer(newData: BackgroundState.Player?)

    fun updatePage(newData: BackgroundState.Page?)
}
