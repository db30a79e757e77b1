/*
 * Builds the module letting InstrumentationEvent values serialize polymorphically as either listed
 * subclass.
 */
package app.instrumentation

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

// Registers the concrete instrumentation events for polymorphic serialization.
internal val serializersModule: SerializersModule = SerializersModule {
  // A subclass left out here cannot be serialized as an InstrumentationEvent.
  polymorphic(InstrumentationEvent::class) {
    subclass(InstrumentationErrorEvent::class)
    subclass(InstrumentationLoginStateEvent::class)
  }
}
