package app.powermode

/**
 * Tag for service logging.
 */
val PowerModeService.Companion.TAG: String get() = "PowerModeService"
