package com.bumptech.glide.manager

/**
 * Shrinker-named type. Nothing that uses it here calls a member of it, so the library type it
 * once stood for cannot be told; it is kept as this app's own marker type under the same name.
 */
interface m
