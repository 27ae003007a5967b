package provision

/** The holder of a tile layout's references; [owner] is the layout state that makes them. */
class ProvisionScope(@JvmField val owner: Any)
