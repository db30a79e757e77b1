/*
 * Bundles what a route's leave action receives: location, options, focus registry.
 */
package compose.router

import app.navigation.layer.FocusRegistry

public data class RouteLeaveContext<T: BaseIntent>(
	public val location: Location<T>,
	public val options: CheckIntentOptions,
	public val rootComponent: FocusRegistry
)
