package debugging

import de.meldalio.util.log.Logger

/** A debug category's scope (the pages' Rx traces name theirs). */
class DebugScope(val category: Any)

/** The trace settings of a scope: the level its traces are written at. */
class DebugSettings(val level: Logger.Level)

fun debugScope(category: Any): DebugScope = DebugScope(category)

/** Every scope traces at DEBUG: the traces are written when the logger's level allows it. */
fun debugSettings(scope: DebugScope): DebugSettings = DebugSettings(Logger.Level.DEBUG)
