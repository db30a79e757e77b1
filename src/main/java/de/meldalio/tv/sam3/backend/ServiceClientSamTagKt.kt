/*
 * Gives ServiceClientSam a fixed log tag string through an extension property on its companion.
 */
package de.meldalio.tv.sam3.backend

internal val ServiceClientSam.Companion.TAG
    get() = "ServiceClientSam"
