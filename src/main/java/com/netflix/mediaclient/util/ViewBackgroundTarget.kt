/*
 * Applies a loaded Drawable as a View's background. onResourceReady forwards to
 * setDrawableBackground, which ignores the transition and assigns the drawable directly.
 * onLoadCleared does nothing, so the last background stays on the view after a clear.
 */
package com.netflix.mediaclient.util

import android.graphics.drawable.Drawable
import android.view.View

class ViewBackgroundTarget(private val view: View) : H1.b<Drawable>() {

    override fun onResourceReady(
        resource: Drawable,
        transition: I1.c<in Drawable>?
    ) {
        setDrawableBackground(resource, transition)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    fun setDrawableBackground(drawable: Drawable, transition: I1.c<in Drawable>?) {
        view.background = drawable
    }

    companion object {
        private lateinit var paramNameView: String
        private lateinit var paramNameResource: String

        init {
            initStrings(false)
        }

        @JvmStatic
        fun initStrings(trigger: Boolean) {
            if (trigger) {
                initStrings(false)
            }
            paramNameView = ProfileGateStore.decode("")
            paramNameResource = ProfileGateStore.decode("")
        }
    }
}
