package compose.router

/**
 * JSON instance used for the router's serialization.
 */
internal val json: ff.a_2 = ff.n_2.b(null, { builder: ff.d_2 -> builder.g(true) }, 1, null)
