/*
 * Wraps possibly null user info in a one-element tuple, keeping null as the tuple's value; one
 * shared instance is used.
 */
package de.meldalio.tv.sam3.backend

import account.OpenIdUserInfo
import app.tuple.Tuple1

internal class ResultWrapFunction private constructor() : (OpenIdUserInfo?) -> Tuple1<OpenIdUserInfo?> {
    override fun invoke(info: OpenIdUserInfo?): Tuple1<OpenIdUserInfo?> {
        return Tuple1(info)
    }

    companion object {
        val instance = ResultWrapFunction()
    }
}
