package app.state

/** What a section factory resolved for a page element: [app.agent.PageStatus] is the one kind. */
interface SectionState
