package meta.info.cache

/**
 * Supplies the fixed prefix that MetaInfoVersion.toString uses.
 */
fun MetaInfoVersion.Factory.tag() = "MetaInfoVersion"
