package com.netflix.mediaclient.ui

import androidx.fragment.app.Fragment

/** The base of the SDK's fragments, shown in a [NetflixActivity]. */
open class NetflixFragment : Fragment() {
    /** The SDK screen this fragment is shown in, when it is one. */
    val netflixActivity: NetflixActivity? get() = activity as? NetflixActivity
}
