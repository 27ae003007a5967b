package H1

/** Shrinker name of Glide's com.bumptech.glide.request.target.CustomTarget. */
typealias b<T> = com.bumptech.glide.request.target.CustomTarget<T>
