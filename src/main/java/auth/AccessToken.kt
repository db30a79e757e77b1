package auth

import account.MappingIds
import account.accessToken as effectiveAccessToken

/** The access token of a sign-in answer (null while nobody is signed in). */
fun accessToken(ids: MappingIds): String? = ids.effectiveAccessToken
