/*
 * Gives RemoteTvServiceV1's companion object a fixed string tag that names the service.
 */
package de.meldalio.garbelor.androidtv.services

val RemoteTvServiceV1.Companion.TAG: String
    get() = "RemoteTvServiceV1"
