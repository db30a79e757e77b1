package compose.router

import app.navigation.layer.FocusRegistry

/**
 * Represents the context when entering a route in the router system.
 *
 * @param TBase The base intent type.
 * @param T The specific intent type being entered, must be a subtype of TBase.
 * @property location The location being entered.
 * @property options Options for the check operation.
 * @property rootComponent The root component.
 */
data class RouteEnterContext<TBase : BaseIntent, T : TBase>(
    val location: Location<T>,
    val options: CheckIntentOptions,
    val rootComponent: FocusRegistry,
)
