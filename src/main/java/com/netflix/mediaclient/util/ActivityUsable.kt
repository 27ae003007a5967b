package com.netflix.mediaclient.util

import android.app.Activity

/** Whether this activity can still show UI (it exists and is neither finishing nor destroyed). */
fun Activity?.isUsable(): Boolean = this != null && !isFinishing && !isDestroyed
