package scope

import app.navigation.layer.ContainerScope

/** What a catalog template hands its focus callback: the catalog's container. */
typealias CatalogScope = ContainerScope
