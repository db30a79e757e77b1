/*
 * Exposes the TestHooks, ObservableCache and EventManager singletons on AppContext; test and
 * getTestHooks return the same object.
 */
package app.configuration

val AppContext.test: TestHooks
    get() = TestHooks

fun AppContext.getTestHooks(): TestHooks = TestHooks

val AppContext.observableCache: ObservableCache
    get() = ObservableCache

val AppContext.eventManager: EventManager
    get() = EventManager
