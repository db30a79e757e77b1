package de.meldalio.app.tv.pages.player

import Jc.c_2
import cts.model.SmilInfo

/**
 * Compares only release pid and error info. Other SmilInfo fields are ignored.
 */
object StreamInfoEquality : c_2<SmilInfo, SmilInfo> {
    override fun a(t1: SmilInfo, t2: SmilInfo): Boolean = t1.releasePid == t2.releasePid && t1.errorInfo == t2.errorInfo
}
