package target

/** Shrinker name of Glide's com.bumptech.glide.request.target.Target. */
typealias Target<R> = com.bumptech.glide.request.target.Target<R>
