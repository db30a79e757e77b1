package de.meldalio.app.tv.pages.player

/**
 * Taken from the simple class name, so the tag follows renames.
 */
internal val PlayerLtvService.Companion.tag
    get() = PlayerLtvService::class.java.simpleName
