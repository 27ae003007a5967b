package references

/** The holder of a placeholder layout's references (the same holder as the tiles': provision.ProvisionScope). */
typealias BuilderHolder = provision.ProvisionScope
