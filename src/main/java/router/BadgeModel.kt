package router

/** A route's scope, as the help page names it. */
typealias BadgeModel<TBase, T> = compose.router.RouteScope<TBase, T>
