package app.background

/**
 * Callers pass null to clear their own background without touching the other one.
 */
interface BackgroundService {
    fun updatePlayer(newData: BackgroundState.Player?)

    fun updatePage(newData: BackgroundState.Page?)

    /** The page background in the form the background tests call it: null hides it. */
    fun update(newData: BackgroundState.Page?) = updatePage(newData)
}
