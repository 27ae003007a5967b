package b1

/** Shrinker name of Apollo 3's Fragment.Data (the data a fragment adapter reads). */
typealias q_2 = com.apollographql.apollo3.api.Fragment.Data
