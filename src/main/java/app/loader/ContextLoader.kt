package app.loader

import android.content.Context

/** Loads a media-store URI for the context's content resolver: kind 0 as a file, 1 as a file descriptor, 2 as a stream. */
class ContextLoader(val context: Context?, val kind: Int) : DataLoader
