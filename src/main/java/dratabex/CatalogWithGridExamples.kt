/*
 * Groups both catalog-grid example modules by passing them to the BaseModule constructor.
 */
package dratabex

import app.base.BaseModule

class CatalogWithGridExamples : BaseModule(
    CatalogWithGrid01Example(),
    CatalogWithGrid02Example()
)
