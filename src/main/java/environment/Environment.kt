package environment

/** The app's running environment, whose settings the composables read (config.settings()). */
object Environment
