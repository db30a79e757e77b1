package de.meldalio.app.tv.pages.player

/**
 * Taken from the simple class name, so the tag follows renames.
 */
val PlayerVodService.Companion.tag
    get() = PlayerVodService::class.java.simpleName
