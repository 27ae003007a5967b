package app.agent

/**
 * What renders a server-driven page: the section renderers receive it and hand it back when they
 * lay out a page or section ([app.pinot.ui.PageRenderer] is the one kind).
 */
interface PageHost
