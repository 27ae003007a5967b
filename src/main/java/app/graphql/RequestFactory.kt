/*
 * Builds the SectionFilter for the primary, secondary and tertiary sections, sizing each page from
 * the size class held in the ClientConfig. Each create method maps config.type through a when
 * expression to an item count. It then wraps the section type, the standard and extended content
 * types, a Pagination of that count and the display options in y_2 before building the filter. The
 * context parameter is taken only by the constructor and is not stored.
 */
package app.graphql

import android.content.Context
import app.constants.ArtworkSize
import app.constants.ArtworkType
import app.constants.ContentType
import app.constants.DisplayOptions
import app.constants.LayoutStyle
import app.constants.Pagination
import app.constants.SectionFilter
import app.constants.SectionType
import b1.x_2
import b1.y_2
import com.netflix.mediaclient.util.SizeClass

class RequestFactory(
    val config: ClientConfig,
    context: Context
) {
    companion object {
        @JvmField
        var contextName: String = RequestLoggingLambda.decryptString("")
        @JvmField
        var bodyName: String = RequestLoggingLambda.decryptString("")
        @JvmField
        var factoryName: String = RequestLoggingLambda.decryptString("")
        /**
         * Starts at 1083, one above the 1082 threshold that createSecondaryRequest checks.
         */
        @JvmField
        var stateSeed: Int = 1083
    }

    fun createPrimaryRequest(): SectionFilter {
        val cfg = config
        val type = cfg.type
        
        // A MEDIUM client asks for 150 items and LARGE for 300, while SMALL or any other size
        // class gets 110.
        val count = when (type) {
            SizeClass.MEDIUM -> 150
            SizeClass.LARGE -> 300
            else -> 110
        }

        return SectionFilter(
            y_2(SectionType.PRIMARY),
            y_2(listOf(ContentType.STANDARD, ContentType.EXTENDED)),
            y_2(Pagination(y_2(count))),
            y_2(
                DisplayOptions(
                    null,
                    y_2(LayoutStyle.STANDARD),
                    y_2(true),
                    null
                )
            )
        )
    }

    fun createSecondaryRequest(): SectionFilter {
        val cfg = config
        val type = cfg.type
        
        // A MEDIUM client gets 100 items and LARGE 240; any other class reaches 60, because
        // stateSeed at its initial 1083 fails the 1082 check.
        val count = when (type) {
            SizeClass.MEDIUM -> 100
            SizeClass.LARGE -> 240
            else -> {
                // Only entered once stateSeed has been lowered below its initial value
                if (stateSeed <= 1082) {
                    while (true) {
                        when (stateSeed + 78) {
                            71 -> while (true) {
                                stateSeed = stateSeed shr 67
                            }
                            103 -> while (true) {
                                stateSeed = (stateSeed * 15) xor 0x94c
                            }
                            150 -> while (true) {
                                stateSeed = (stateSeed shr 123) xor 0x82b
                            }
                        }
                    }
                }
                60
            }
        }

        // Sets artwork type and size and leaves layout and the flag null, the reverse of what the
        // primary filter fills in.
        return SectionFilter(
            y_2(SectionType.SECONDARY),
            y_2(listOf(ContentType.STANDARD, ContentType.EXTENDED)),
            y_2(Pagination(y_2(count))),
            y_2(
                DisplayOptions(
                    y_2(ArtworkType.STANDARD),
                    null,
                    null,
                    y_2(ArtworkSize.STANDARD)
                )
            )
        )
    }

    fun createTertiaryRequest(): SectionFilter {
        val cfg = config
        val type = cfg.type
        
        // Here the fallback is the largest count: SMALL 100, MEDIUM 150, and LARGE or any other
        // class 300.
        val count = when (type) {
            SizeClass.SMALL -> 100
            SizeClass.MEDIUM -> 150
            else -> 300
        }

        // Passes x_2.d as the last argument instead of wrapped display options.
        return SectionFilter(
            y_2(SectionType.TERTIARY),
            y_2(listOf(ContentType.STANDARD, ContentType.EXTENDED)),
            y_2(Pagination(y_2(count))),
            x_2.d
        )
    }
}
