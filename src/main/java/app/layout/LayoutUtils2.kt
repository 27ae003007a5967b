package app.layout

import kotlin.jvm.internal.Intrinsics

/** The adapters' argument checks (VariantAdapter's toJson): the writer and the context must be given. */
object LayoutUtils {
    /** Refuses a null [writer] or [adapters], naming the parameter; [value] is the value to write. */
    @JvmStatic
    fun requireArgs(value: Any?, writerName: String, writer: Any?, adaptersName: String, adapters: Any?) {
        Intrinsics.checkNotNullParameter(writer, writerName)
        Intrinsics.checkNotNullParameter(adapters, adaptersName)
    }

    /** Refuses a null [writer] or [adapters], naming the parameter; returns [resultText]. */
    @JvmStatic
    fun requireWriterArgs(writerName: String, writer: Any?, adaptersName: String, adapters: Any?, resultText: String): String {
        Intrinsics.checkNotNullParameter(writer, writerName)
        Intrinsics.checkNotNullParameter(adapters, adaptersName)
        return resultText
    }
}
