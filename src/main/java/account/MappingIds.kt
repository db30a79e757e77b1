package account

/**
 * A token answer of the sign-in service: a login result (Sam3Response) or a logged-out answer
 * (Sam3LoggedOutResponse).
 */
interface MappingIds

/** The sign-in service's token answer under the name its callers use. */
typealias LoginResult = Sam3Response

/** A token answer under the name the login chain uses: a LoginResult or LoggedOut. */
typealias LoginOutcome = MappingIds

typealias LoggedOut = Sam3LoggedOutResponse

/** The token answer as the demo pages print it: a login result's access token, or the answer itself. */
fun MappingIds.format(): String = if (this is Sam3Response) access_token else toString()
