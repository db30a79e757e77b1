package app.ui.paragraph

import J.f0_2

internal class ItemScrollFraction(
    private val density: K0.d_2,
    private val contentHeight: f0_2<Int>,
    private val boxScope: z.c_2,
) : () -> Float {
    /**
     * Before the content is measured its height is 0 and 1 is returned. Otherwise, for example,
     * 300 / 1200 = 0.25.
     */
    override fun invoke(): Float {
        // Share of the content that fits into the viewport
        return if (contentHeight.value > 0) density.J0(boxScope.f()) / contentHeight.value else 1f
    }
}
