/*
 * Login method enum whose entries each hold a string value, serialized through a custom kotlinx
 * serializer.
 */
package de.meldalio.configuration.model

import kotlinx.serialization.Serializable
import serializers.LoginMethodsSerializer

@Serializable(with = LoginMethodsSerializer::class)
enum class LoginMethods(val value: String) {
    /**
     * Holds the four-letter text "null", not a Kotlin null.
     */
    Unknown("null"),
    UsernamePassword("usernamePassword"),
    BackChannel("backChannel"),
    LineAuthentication("galveNia");
}
