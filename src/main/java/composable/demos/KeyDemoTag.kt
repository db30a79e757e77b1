/*
 * Provides TAG on KeyDemo's companion, which KeyDemo uses to build the container identifier.
 */
package composable.demos

val KeyDemo.Companion.TAG get() = "KeyDemo"
