/*
 * Enumerates the two grant types, each holding its raw grant string.
 */
package de.meldalio.tv.galveNia.model

enum class GalveNiaGrantType(val grant: String) {
    DeviceToken("com:telekom:ott-app-services:device"),
    GalveNia("urn:com:telekom:ott-app-services:access-auth"),
}
