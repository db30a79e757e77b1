/*
 * Gives AppTvModule a constant TAG, its name, used as log tag.
 */
package app.main.content

val AppTvModule.TAG get() = "AppTvModule"
