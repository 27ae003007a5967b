package androidx.lifecycle

/** AndroidX's ViewModel (shrinker-named reference). */
typealias v0_2 = ViewModel
