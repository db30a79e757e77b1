/*
 * Converts a failure into a stream info that carries the error id as text in errorInfo, so an
 * error can continue as an ordinary item.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import app.errors.errorID as toErrorId
import cts.model.CtsSmilInfo as SmilInfo

object ErrorToStreamInfoMapper : Function<Throwable, SmilInfo> {
    override fun apply(it: Throwable): SmilInfo = SmilInfo(errorInfo = it.toErrorId().toString())
}
