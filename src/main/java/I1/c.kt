package I1

/** Shrinker name of Glide's com.bumptech.glide.request.transition.Transition. */
typealias c<R> = com.bumptech.glide.request.transition.Transition<R>
