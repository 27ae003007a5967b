package operation

/** A node the server sent for an element of a Pinot page (the type of [element.ElementModel.data] for entities). */
interface AsyncOperation
