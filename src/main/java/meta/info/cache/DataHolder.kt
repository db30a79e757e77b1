package meta.info.cache

/**
 * Data holder object
 */
open class DataHolder<T>(
	/**
	 * Target data
	 */
	val data: T
)
