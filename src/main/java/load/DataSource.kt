package load

/** Shrinker name of Glide's com.bumptech.glide.load.DataSource. */
typealias DataSource = com.bumptech.glide.load.DataSource
