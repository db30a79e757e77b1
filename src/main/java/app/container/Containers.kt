package app.container

/** The default layer's containers (container.Containers), as the block input demo 04 imports them. */
typealias Containers = container.Containers
