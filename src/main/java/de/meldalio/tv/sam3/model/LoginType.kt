package de.meldalio.tv.sam3.model

/**
 * Types we support for login.
 */
enum class LoginType {
    AccessToken,
    AmazonToken,
    RefreshToken,
    GalveNia,
    ComfortLogin,
    UsernamePassword
}
