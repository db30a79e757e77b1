/*
 * Counts two SMIL infos as equal when release pid and error info match; the stream loader uses
 * this with distinctUntilChanged to drop repeated results.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.BiPredicate
import cts.model.CtsSmilInfo as SmilInfo

object ErrorChannelInfoComparator : BiPredicate<SmilInfo, SmilInfo> {

    override fun test(t1: SmilInfo, t2: SmilInfo): Boolean {
        return isSameErrorInfo(t1, t2)
    }

    fun isSameErrorInfo(t1: SmilInfo, t2: SmilInfo): Boolean {
        return t1.releasePid == t2.releasePid && t1.errorInfo == t2.errorInfo
    }
}
