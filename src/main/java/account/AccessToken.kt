package account

/**
 * Effective access token if this is a [Sam3Response], otherwise null.
 */
val MappingIds.accessToken get() = (this as? Sam3Response)?.getEffectiveAccessToken()
