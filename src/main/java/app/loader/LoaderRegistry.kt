package app.loader

/** Builds the loader for a model class and a data class from the registered factories (stand-for Glide's MultiModelLoaderFactory). */
interface LoaderRegistry {
    fun build(modelClass: Class<*>, dataClass: Class<*>): DataLoader
}
