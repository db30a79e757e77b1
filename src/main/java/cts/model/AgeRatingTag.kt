/*
 * Supplies the log tag that AgeRatingConfiguration.parse uses.
 */
package cts.model

val AgeRatingConfiguration.Companion.TAG get() = "AgeRatingConfiguration"
