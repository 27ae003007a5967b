package section

/** An entity of a Pinot section: it says where it sits (its rank within the section it belongs to). */
interface AgentReadyListener2
