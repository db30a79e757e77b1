/*
 * A DrawNode that can be handed a new DrawContext through updateParams.
 */
package app.draw.effects

interface ParamsDrawModifier : DrawNode {
    fun updateParams(params: DrawContext)
}
