package meta.info.cache

/**
 * Gives ServiceResult's companion the fixed tag "MetaInfoService".
 */
fun ServiceResult.Companion.tag() = "MetaInfoService"
