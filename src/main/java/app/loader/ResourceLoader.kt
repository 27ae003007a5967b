package app.loader

import android.content.Context

/**
 * Loads an Android resource by id: either directly, through its opener (the ResourceFactory that
 * opens, types and closes the resource), or, for a resource URI, through the loader of resource ids.
 */
class ResourceLoader(val context: Context?, val source: Any) : DataLoader
