/*
 * Converts a failure into SMIL info whose error info is the throwable's error id as text, so the
 * SMIL stream carries errors as values.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import app.errors.errorID as toErrorId
import cts.model.CtsSmilInfo as SmilInfo

object ErrorToChannelInfo : Function<Throwable, SmilInfo> {

    override fun apply(t: Throwable): SmilInfo = toErrorInfo(t)

    fun toErrorInfo(it: Throwable): SmilInfo {
        return SmilInfo(errorInfo = it.toErrorId().toString())
    }
}
