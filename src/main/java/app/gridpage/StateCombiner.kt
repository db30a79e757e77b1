/*
 * Turns a response and settings pair into a triple with the URL fixed at construction in the
 * middle, so later stages know which URL each combination belongs to.
 */
package app.gridpage

import vod.output.ResourceBaseResponse as GridResponse

import io.reactivex.rxjava3.functions.Function

import app.user.ItemIndex as GridSettings

internal class StateCombiner(
    private val name: String,
) : Function<Pair<GridResponse, GridSettings>, Triple<GridResponse, String, GridSettings>> {
    override fun apply(pair: Pair<GridResponse, GridSettings>): Triple<GridResponse, String, GridSettings> {
        val (response, settings) = pair
        return Triple(response, name, settings)
    }
}
