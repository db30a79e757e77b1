/*
 * Internal exception built with no arguments, so message and cause stay null.
 */
package de.meldalio.rxjava.extensions

internal class ObservableCompletedError() : Exception(
)
