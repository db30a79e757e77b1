/*
 * Exposes the fixed string "SoftwareTestData" as TAG on the SoftwareTestData companion.
 */
package de.meldalio.tv.configuration.model.dcm

val SoftwareTestData.Companion.TAG  : String   get() { return "SoftwareTestData" }
