package com.appsflyer.internal

object AFd1dSDK {
    // Keeps only the stack frames that belong to AppsFlyer classes.
    @JvmStatic
    fun values(th: Throwable): List<StackTraceElement> {
        val stackTrace = th.stackTrace
        val arrayList = ArrayList<StackTraceElement>()
        for (stackTraceElement in stackTrace) {
            // Plain string prefix, so a package such as com.appsflyerx also matches.
            if (stackTraceElement.className.startsWith("com.appsflyer")) {
                arrayList.add(stackTraceElement)
            }
        }
        // Frame order is kept; the list is empty when nothing matches.
        return arrayList
    }
}
