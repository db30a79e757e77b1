/*
 * Two stream infos count as equal when both releasePid and errorInfo match; no other field is
 * compared.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.BiPredicate
import cts.model.CtsSmilInfo as SmilInfo

object StreamInfoEquality : BiPredicate<SmilInfo, SmilInfo> {
    override fun test(t1: SmilInfo, t2: SmilInfo): Boolean = t1.releasePid == t2.releasePid && t1.errorInfo == t2.errorInfo
}
