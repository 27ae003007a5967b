package app.loader

/** A factory of one kind of model loader (stand-for Glide's ModelLoaderFactory). */
interface LoaderFactory {
    fun build(factory: LoaderRegistry): DataLoader
}
