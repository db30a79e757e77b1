package de.meldalio.app.tv.pages.player

/**
 * Taken from the simple class name, so the tag follows renames.
 */
internal val PlayerLtvService.Companion.tag
    get() = PlayerLtvService::class.java.simpleName

/**
 * The tag read through its getter's name, as the package helpers call it.
 */
@JvmName("tagOf")
internal fun PlayerLtvService.Companion.getTag() = tag

/** The tag read in call form, as the service's nested coroutines call it. */
internal fun PlayerLtvService.Companion.tag() = tag
