/*
 * Gives CtsValidation's companion a log tag property returning a fixed string.
 */
package app.elnebex

internal val CtsValidation.Companion.TAG: String
    get() = "CtsValidationDemo"
