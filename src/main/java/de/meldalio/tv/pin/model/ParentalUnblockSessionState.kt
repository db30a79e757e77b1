/*
 * Names the four states a parental unblock session can take.
 */
package de.meldalio.tv.pin.model

enum class ParentalUnblockSessionState { Abort, ComfortFeature, Pin, Reset }
