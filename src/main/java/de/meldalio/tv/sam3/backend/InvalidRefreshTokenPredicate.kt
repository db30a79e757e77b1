package de.meldalio.tv.sam3.backend

import Jc.m_2
import de.meldalio.tv.sam3.common.Sam3InvalidRefreshTokenError

/**
 * Matches Sam3InvalidRefreshTokenError and its subtypes only; any other Throwable gives false.
 */
internal object InvalidRefreshTokenPredicate: m_2<Throwable> {

    override fun test(t: Throwable) = t is Sam3InvalidRefreshTokenError
}
