package app.channel2

/**
 * What an action handler is given about where an action comes from (UrlActionContext, or a
 * TextProvider that loads the text to hand on).
 */
interface ActionContext
