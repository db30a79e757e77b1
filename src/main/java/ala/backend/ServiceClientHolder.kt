/*
 * Holds the ConsentApi client for ALA calls and shares it through a replaceable companion
 * instance.
 */
package ala.backend

import cache.ConfigHolder
import de.meldalio.tv.ala.backend.ServiceClientAla
import app.pin.ConsentApi

class ServiceClientHolder(
	val serviceClient: ConsentApi = ServiceClientAla()
) {

	companion object {
		private val holder = ConfigHolder<ServiceClientHolder>()

		/**
		 * The getter and setter pass straight through to the ConfigHolder.
		 */
		var instance: ServiceClientHolder
			get() = holder.value
			set(value) {
				holder.value = value
			}
	}
}
