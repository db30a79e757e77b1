/*
 * A function of two Unit arguments that does nothing and returns Unit.
 */
package de.meldalio.tv.cts.backend

object NoOpBiConsumer : (Unit, Unit) -> Unit{
    override fun invoke(first: Unit, second: Unit) = noOp(first, second)
    private fun noOp(first: Unit, second: Unit) {}
}
