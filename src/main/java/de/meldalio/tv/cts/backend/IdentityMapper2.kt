package de.meldalio.tv.cts.backend

import Gc.g_2

/**
 * Returns its argument as is, the same instance, whatever its element type.
 */
object IdentityMapper2 : (g_2<*>) -> g_2<*> {
    override fun invoke(obs: g_2<*>): g_2<*> {
        return obs
    }
}
