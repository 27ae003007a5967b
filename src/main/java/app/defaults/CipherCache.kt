package app.defaults

/** Marks what holds the activity images are loaded for (Glide ties its requests to that activity's lifecycle). */
interface CipherCache
