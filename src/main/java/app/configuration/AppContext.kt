package app.configuration

/**
 * The app-wide configuration context; its accessors are extensions declared beside it.
 */
object AppContext
