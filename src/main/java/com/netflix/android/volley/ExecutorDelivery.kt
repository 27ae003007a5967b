package com.netflix.android.volley

import android.os.Handler

/** Delivers responses on [handler]'s thread: the served ExecutorDelivery. */
class ExecutorDelivery(handler: Handler) : com.android.volley.ExecutorDelivery(handler)
