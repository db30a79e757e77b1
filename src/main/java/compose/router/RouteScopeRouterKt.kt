package compose.router

/**
 * The router a page starts its intents on: the history of its route scope.
 */
val <TBase : BaseIntent, T : TBase> RouteScope<TBase, T>.router: RouterComponent<TBase>
    get() = history
