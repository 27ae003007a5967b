package engine

/** Shrinker name of Glide's load failure (com.bumptech.glide.load.engine.GlideException). */
typealias LoadException = com.bumptech.glide.load.engine.GlideException
