package app.demo.system

/**
 * Declared on the companion, so code inside it can read this as plain TAG.
 */
internal val RuntimeUtilsDemo.Companion.TAG: String
    get() = "RuntimeUtilsDemo"

/** The demo's name, the prefix of its container key. */
internal val RuntimeUtilsDemo.Companion.demoName: String
    get() = TAG
