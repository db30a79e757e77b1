package meta.info.cache

/**
 * Combines a service call with meta information data
 */
open class ServiceResult<T>(
	data: T,
	val serviceData: MetaInfoServiceData = MetaInfoServiceData(),
) : DataHolder<T>(data) {
	
	override fun toString(): String {
		return "${ServiceResult.tag()}(data=$data, serviceData=$serviceData)"
	}
	
	/**
	 * Left empty so that extensions such as TAG can be declared on it.
	 */
	companion object
}
