package meta.info.cache

/**
 * Combines a service call with meta information data
 */
open class ServiceResult<T>(
	data: T,
	val serviceData: MetaInfoServiceData = MetaInfoServiceData(),
) : DataHolder<T>(data) {

	/** The result's data, under the names the grid page reads it by (a response's body, a result's value). */
	val body: T get() = data
	val value: T get() = data
	/** The call's meta information under the name the VOD frontend reads it by. */
	val metaInfo: MetaInfoServiceData get() = serviceData
	
	override fun toString(): String {
		return "${ServiceResult.tag()}(data=$data, serviceData=$serviceData)"
	}
	
	/**
	 * Left empty so that extensions such as TAG can be declared on it.
	 */
	companion object
}
