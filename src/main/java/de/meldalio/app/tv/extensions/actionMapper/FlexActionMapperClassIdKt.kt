/*
 * Exposes the global class ID that FlexActionMapper error reports carry.
 */
package de.meldalio.app.tv.extensions.actionMapper

import de.meldalio.annotation.identifier.GlobalClassIDs

fun FlexActionMapper.Companion.getClassID() = GlobalClassIDs.FlexActionMapper
