package compose.router

public class RouteScope<TBase: BaseIntent, T: TBase>(
	public val history: RouterComponent<TBase>,
	public val location: Location<T>,
	public val onLeave: (suspend (RouteLeaveContext<TBase>) -> Unit) -> Unit
){
	/** The location shown, as the screens that say `ctx.intent.id` or `ctx.route.id` name it. */
	public val intent: Location<T> get() = location
	public val route: Location<T> get() = location
	/** The router of this route (its history), as the grid page calls it. */
	public val router: RouterComponent<TBase> get() = history
	/** The router of this route, as the structured grid page calls it. */
	public val current: RouterComponent<TBase> get() = history
	/** The location's state, as the BelviLia grid reads whether its route is active. */
	public val state: Location<T> get() = location

	/**
	 * Keeps the history and leave registration; only the location's intent is mapped.
	 */
	public fun <TNew: TBase> map(cb: (T) -> TNew): RouteScope<TBase,TNew> =
		RouteScope(
			history,
			location.mapIntent(cb),
			onLeave
		)
}
