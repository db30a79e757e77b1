package de.meldalio.tv.clt.backend

/**
 * Supplies the log tag that withMetaInfo passes to tryCatchLog.
 */
val ServiceClientCLT.Companion.TAG: String
    get() = "ServiceClientCLT"
