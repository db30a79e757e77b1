/*
 * Base class for the errors in this package. It sets a default error ID that subclasses override
 * and adds restResponse, a property that can be assigned only once. The delegate keeps a private
 * sentinel object, so an explicit null assignment counts as set and stays separate from never
 * assigned. Reads and writes go through the delegate, not a backing field.
 */
package de.meldalio.tv.sam3.common

import dnscache.RestResponse
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.errorhandling.BaseError
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class Sam3Error(message: String, cause: Throwable? = null) : BaseError(message, cause) {
    override val errorID = GlobalErrorIDs.Sam3Error

    // Can be set only once; reads null until it is set
    var restResponse: RestResponse? by run<ReadWriteProperty<Any, RestResponse?>> {
        // A plain object uses reference equality, so no RestResponse or null can ever equal this
        // sentinel.
        val notInitialized = object {}
        var stored: Any? = notInitialized
        object : ReadWriteProperty<Any, RestResponse?> {
            override fun getValue(thisRef: Any, property: KProperty<*>): RestResponse? =
                if (stored == notInitialized) {
                    null
                } else {
                    if (stored == notInitialized) {
                        throw IllegalStateException("Value isn't initialized")
                    }
                    stored as RestResponse?
                }

            /**
             * A second assignment throws even when the first one stored null, because only the
             * sentinel counts as unset.
             */
            override fun setValue(thisRef: Any, property: KProperty<*>, value: RestResponse?) {
                if (stored != notInitialized) {
                    throw IllegalStateException("Value is initialized")
                }
                stored = value
            }
        }
    }
}
