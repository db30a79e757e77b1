package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.BiPredicate as c_2
import cts.model.CtsSmilInfo as SmilInfo

/**
 * Compares only release pid and error info. Other SmilInfo fields are ignored.
 */
object StreamInfoEquality : c_2<SmilInfo, SmilInfo> {
    override fun test(t1: SmilInfo, t2: SmilInfo): Boolean = t1.releasePid == t2.releasePid && t1.errorInfo == t2.errorInfo
}
