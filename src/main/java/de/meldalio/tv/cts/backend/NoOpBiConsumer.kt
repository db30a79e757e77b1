package de.meldalio.tv.cts.backend

/**
 * Fills a two-argument callback slot and ignores both Unit arguments.
 */
object NoOpBiConsumer : (Unit, Unit) -> Unit{
    override fun invoke(p1: Unit, p2: Unit) = noOp(p1, p2)
    private fun noOp(p1: Unit, p2: Unit) {}
}
