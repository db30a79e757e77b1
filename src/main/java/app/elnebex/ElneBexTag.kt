package app.elnebex

/**
 * Log tag for CtsValidationDemo, defined on its companion.
 */
internal val CtsValidationDemo.Companion.TAG: String
    get() = "CtsValidationDemo"
