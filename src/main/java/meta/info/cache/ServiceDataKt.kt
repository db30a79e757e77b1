/*
 * Computes a call's duration in milliseconds as response time minus request time.
 */
package meta.info.cache

val MetaInfoServiceData.timeTakenMs: Long get() {
	return responseTime.time - requestTime.time
}
