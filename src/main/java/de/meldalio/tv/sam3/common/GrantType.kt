/*
 * Holds OAuth grant type identifiers, where value is the literal string: either a short standard
 * name such as password or a URN, with IETF URNs for the JWT and token-exchange grants and vendor
 * URNs for the rest.
 */
package de.meldalio.tv.sam3.common

enum class GrantType(val value: String) {
    AuthorizationCode("authorization_code"),
    Password("password"),
    RefreshToken("refresh_token"),
    AccessToken("urn:telekom:params:oauth:grant-type:access-token"),
    Pin("urn:telekom:com:grant-type:pin"),
    Jwt("urn:ietf:params:oauth:grant-type:jwt-bearer"),
    AvsPin("urn:telekom:com:grant-type:avs-pin"),
    AvsOtp("urn:telekom:com:grant-type:avs-otp"),
    RemoteLogin("urn:telekom:com:grant-type:remote-login"),
    /**
     * This value names a password check on a refresh token, which differs from the plain Password
     * grant.
     */
    VerifyPassword("urn:telekom:grant-type:password-check:refresh-token"),
    ExchangeToken("urn:ietf:params:oauth:grant-type:token-exchange")
}
