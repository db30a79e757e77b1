/*
 * Common base type for events serialized polymorphically by registered subclass.
 */
package app.instrumentation

import kotlinx.serialization.Serializable

@Serializable
abstract class InstrumentationEvent
