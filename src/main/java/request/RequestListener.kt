package request

/** Shrinker name of Glide's com.bumptech.glide.request.RequestListener. */
typealias RequestListener<R> = com.bumptech.glide.request.RequestListener<R>
