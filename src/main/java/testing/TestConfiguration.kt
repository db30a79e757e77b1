/*
 * Flags whether the composition is running inside a Compose test, and defaults to false.
 */
package testing

data class TestConfiguration(
    val runningInComposeTest: Boolean = false
)
