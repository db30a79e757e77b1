/*
 * Provides the fixed log tag string for FlexActionMapper as a companion extension.
 */
package de.meldalio.app.tv.extensions.actionMapper

fun FlexActionMapper.Companion.getTag() = "FlexActionMapper"
