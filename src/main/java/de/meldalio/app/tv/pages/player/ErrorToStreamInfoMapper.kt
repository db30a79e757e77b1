package de.meldalio.app.tv.pages.player

import Jc.k_2
import errors.toErrorId
import cts.model.CtsSmilInfo as SmilInfo

/**
 * Turns any failure into a SmilInfo that carries only its error id as text.
 */
object ErrorToStreamInfoMapper : k_2<Throwable, SmilInfo> {
    override fun apply(it: Throwable): SmilInfo = SmilInfo(errorInfo = it.toErrorId().toString())
}
