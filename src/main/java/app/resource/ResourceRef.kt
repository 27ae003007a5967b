package app.resource

/** A decoded resource held by Glide (Glide's Resource). */
typealias ResourceRef<T> = com.bumptech.glide.load.engine.Resource<T>
