package de.meldalio.tv.cts.backend

import ff.d_2

object JsonSettings : (d_2) -> Unit {
    fun configure(json: d_2) {
        json.g(true)
        json.e(true)
    }

    /**
     * Invoking the object applies exactly the same settings as configure.
     */
    override fun invoke(json: d_2) = configure(json)
}
