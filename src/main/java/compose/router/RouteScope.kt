package compose.router

public class RouteScope<TBase: BaseIntent, T: TBase>(
	public val history: RouterComponent<TBase>,
	public val location: Location<T>,
	public val onLeave: (suspend (RouteLeaveContext<TBase>) -> Unit) -> Unit
){
	/** The location shown, as the screens that say `ctx.intent.id` name it. */
	public val intent: Location<T> get() = location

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
