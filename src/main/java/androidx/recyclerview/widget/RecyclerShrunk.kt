package androidx.recyclerview.widget

/** RecyclerView's State (shrinker-named). */
typealias l0_2 = RecyclerView.State

/** RecyclerView's Recycler (shrinker-named). */
typealias g0_2 = RecyclerView.Recycler
