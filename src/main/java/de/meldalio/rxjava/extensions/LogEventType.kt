/*
 * Enum with two constants, All and Data, naming log event kinds.
 */
package de.meldalio.rxjava.extensions

enum class LogEventType {
    All,

    Data
}
