package account

/**
 * The OpenID id token if this is a [Sam3Response] that carries one, otherwise null.
 */
fun MappingIds.extractIdToken(): String? = (this as? Sam3Response)?.id_token
