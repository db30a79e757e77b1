/*
 * Gives AppTvModule a classID extension property taken from GlobalClassIDs.
 */
package app.main.content

import de.meldalio.annotation.identifier.GlobalClassIDs

val AppTvModule.classID get() = GlobalClassIDs.AppTvModule
