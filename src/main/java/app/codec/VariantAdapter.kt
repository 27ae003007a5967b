/*
 * Serializes and deserializes a set of JSON shapes through one adapter class, where an integer
 * kind selects the behavior in both directions. Reading works only for kinds 4, 12 and 16, which
 * turn a string into a PrimaryKind, SecondaryKind or TertiaryKind constant; every other kind
 * throws the exception built by ArrayUtils.unsupportedRead. Writing emits the enum text for those
 * three kinds and writes the present fields of wrapper inputs for kinds 1, 9, 13, 18, 20, 22, 23,
 * 25, 26 and any kind outside 0 to 28; the remaining kinds throw. Wrapper kinds pass their fields
 * to adapters built from JsonAdapters and from shared instances, so one instance drives another:
 * kind 29 nests 26, which nests 25. Field names and reader arguments come from the companion's
 * decode, whose character table is built on first use and then shared.
 */
package app.codec

import androidx.fragment.app.q_2
import app.constants.CompositeInput
import app.constants.LinkedInput
import app.constants.ListHolderInput
import app.constants.ListInput
import app.constants.NestedInput
import app.constants.ObjectInput
import app.constants.PrimaryKind
import app.constants.ReferenceInput
import app.constants.SecondaryKind
import app.constants.SessionData
import app.constants.SessionInfo
import app.constants.SyncTimes
import app.constants.TertiaryKind
import app.io.JsonReader
import app.io.JsonWriter2
import app.json.AdaptableValue
import app.json.JsonAdapter
import app.json.JsonAdapters
import app.json.ScalarAdapters
import app.layout.LayoutUtils
import app.support.AdapterHelpers
import app.util.ArrayUtils
import kotlin.jvm.internal.Intrinsics

/**
 * The kind is fixed at construction and read by both fromJson and toJson, so one instance always
 * reads and writes the same shape. Code normally reuses the companion's VARIANT_n instances, where
 * n equals the kind. Creating a new instance with a kind above 28, or a negative kind, takes the
 * else branch in both methods.
 */
class VariantAdapter(@JvmField val kind: Int) : JsonAdapter<Any?> {

    /**
     * Returns the parsed value only for the three enum kinds. The other branches throw the
     * Throwable that ArrayUtils.unsupportedRead builds from the reader, the adapters and decoded
     * text, so callers of these kinds must be ready for an exception rather than a null result.
     */
    override fun fromJson(reader: JsonReader, adapters: ScalarAdapters): Any? = when (kind) {
        0 -> {
            // Like most branches here, this passes the reader and adapters to
            // ArrayUtils.unsupportedRead and throws whatever it returns. This keeps the when
            // expression typed as Any? without producing a value for this kind.
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        1 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        2 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        3 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        4 -> {
            // Reads one string through AdapterHelpers.readString and maps it to the first
            // PrimaryKind whose text equals it. Unmatched input does not fail: a string with no
            // matching constant yields PrimaryKind.FALLBACK, so unknown values from newer data
            // still parse.
            AdapterHelpers.readString(adapters, reader, decode(""), decode("")).let { v ->
                PrimaryKind.values().firstOrNull {
                    // The comparison is exact String equality, so case and whitespace must match.
                    // If two constants shared a text, values() order would decide and the earlier
                    // constant would win.
                    it.text == v
                } ?: PrimaryKind.FALLBACK
            }
        }

        5 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        6 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        7 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        8 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        9 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        10 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        11 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        12 -> {
            // Same lookup as kind 4 over SecondaryKind. An unmatched string gives
            // SecondaryKind.FALLBACK instead of an error.
            AdapterHelpers.readString(adapters, reader, decode(""), decode("")).let { v ->
                SecondaryKind.values().firstOrNull {
                    // Exact, case-sensitive match against each constant's text, in declaration
                    // order.
                    it.text == v
                } ?: SecondaryKind.FALLBACK
            }
        }

        13 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        14 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        15 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        16 -> {
            // Same lookup as kind 4 over TertiaryKind. An unmatched string gives
            // TertiaryKind.FALLBACK.
            AdapterHelpers.readString(adapters, reader, decode(""), decode("")).let { v ->
                TertiaryKind.values().firstOrNull {
                    // Exact match against each TertiaryKind text. The first matching constant in
                    // values() order is returned.
                    it.text == v
                } ?: TertiaryKind.FALLBACK
            }
        }

        17 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        18 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        19 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        20 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        21 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        22 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        23 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        24 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        25 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        26 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        27 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        28 -> {
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }

        else -> {
            // Covers kind 29 and any value outside 0 to 28. Reading throws here as well, so
            // VARIANT_29 can only write.
            throw ArrayUtils.unsupportedRead(
                reader,
                decode(""),
                adapters,
                decode(""),
                decode("")
            )
        }
    }

    /**
     * Each branch that writes first calls a LayoutUtils check on the writer and adapters. Wrapper
     * branches then cast value to the expected input type, and a wrong type fails with
     * ClassCastException before anything is written. Kinds that do not write end in a thrown
     * exception.
     */
    override fun toJson(writer: JsonWriter2, adapters: ScalarAdapters, value: Any?) {
        when (kind) {
            0 -> {
                // Intrinsics.checkNotNullParameter is handed a literal null, so it raises its
                // null-parameter exception here. Nothing reaches the writer for this kind.
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                // No value of this kind can exist, so writing always fails
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            1 -> {
                // A wrapper whose content is not an AdaptableValue writes nothing at all, so an
                // absent field leaves no name in the output. The name and its value are always
                // emitted as a pair.
                val input = value as ListInput
                LayoutUtils.requireWriterArgs("", writer, "", adapters, "")
                val content = input.content
                if (content is AdaptableValue) {
                    // The name is written before the adapter runs, because the writer expects a
                    // name and then a value inside the enclosing object.
                    writer.name(decode(""))
                    // The chain is read inside out: a list adapter over
                    // FirstVariantAdapter.VARIANT_28, made nullable and then wrapped by present.
                    // The AdaptableValue is handed to this chain as a whole.
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            JsonAdapters.list(
                                FirstVariantAdapter.VARIANT_28
                            )
                        )
                    ).write(writer, adapters, content)
                }
            }

            2 -> {
                // Same as kind 0: the null check on a literal null throws before any output.
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            3 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                writer.name(decode(""))
                throw NullPointerException()
            }

            4 -> {
                // Writes the enum's text as a bare JSON string, the inverse of the kind 4 read.
                // Text that matched a constant round-trips unchanged, while unknown text that was
                // read as FALLBACK is written back as FALLBACK's own text.
                val input = value as PrimaryKind
                LayoutUtils.requireWriterArgs("", writer, "", adapters, "")
                val it = input.text
                writer.value(it)
            }

            5 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            6 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            7 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            8 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            9 -> {
                // Same pattern as kind 1, but the content is written as an object through
                // SecondVariantAdapter.VARIANT_22, with obj's second argument set to false.
                val input = value as ObjectInput
                LayoutUtils.requireWriterArgs("", writer, "", adapters, "")
                val content = input.content
                if (content is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            JsonAdapters.obj(
                                SecondVariantAdapter.VARIANT_22,
                                false
                            )
                        )
                    ).write(writer, adapters, content)
                }
            }

            10 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            11 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            12 -> {
                // Inverse of the kind 12 read: writes the SecondaryKind text as a string value.
                val input = value as SecondaryKind
                LayoutUtils.requireWriterArgs("", writer, "", adapters, "")
                val it = input.text
                writer.value(it)
            }

            13 -> {
                // The nested adapter is this class's VARIANT_1. For example, a ListHolderInput
                // whose content is present writes a name whose object comes from kind 1, which in
                // turn writes a list through FirstVariantAdapter.VARIANT_28.
                val input = value as ListHolderInput
                LayoutUtils.requireWriterArgs("", writer, "", adapters, "")
                val content = input.content
                if (content is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            JsonAdapters.obj(
                                VARIANT_1,
                                false
                            )
                        )
                    ).write(writer, adapters, content)
                }
            }

            14 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            15 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            16 -> {
                // Inverse of the kind 16 read: writes the TertiaryKind text as a string value.
                val input = value as TertiaryKind
                LayoutUtils.requireWriterArgs("", writer, "", adapters, "")
                val it = input.text
                writer.value(it)
            }

            17 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            18 -> {
                // Writes present content as an object through FourthVariantAdapter.VARIANT_16.
                // Kind 22 uses the same adapter chain for LinkedInput.
                val input = value as NestedInput
                LayoutUtils.requireWriterArgs("", writer, "", adapters, "")
                val content = input.content
                if (content is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            JsonAdapters.obj(
                                FourthVariantAdapter.VARIANT_16,
                                false
                            )
                        )
                    ).write(writer, adapters, content)
                }
            }

            19 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            20 -> {
                // Writes up to 23 optional parts, partA through partW, in this fixed order. Each
                // part is written only when it is an AdaptableValue, so the output contains
                // between 0 and 23 name/value pairs. Reordering these blocks changes the field
                // order of the JSON produced.
                val parsed = value as CompositeInput
                LayoutUtils.requireWriterArgs("", writer, "", adapters, "")

                val structure1 = parsed.partA
                if (structure1 is AdaptableValue) {
                    writer.name(decode(""))
                    // NULLABLE_VALUE is used for parts with no nested shape. Parts that need one
                    // get a nullable wrapper around a specific variant adapter instead.
                    JsonAdapters.present(JsonAdapters.NULLABLE_VALUE).write(writer, adapters, structure1)
                }

                val structure2 = parsed.partB
                if (structure2 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(JsonAdapters.NULLABLE_VALUE)
                        .write(writer, adapters, structure2)
                }

                val structure3 = parsed.partC
                if (structure3 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            SecondVariantAdapter.VARIANT_24
                        )
                    ).write(writer, adapters, structure3)
                }

                val structure4 = parsed.partD
                if (structure4 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            FirstVariantAdapter.VARIANT_24
                        )
                    ).write(writer, adapters, structure4)
                }

                val structure5 = parsed.partE
                if (structure5 is AdaptableValue) {
                    writer.name(decode(""))
                    // VARIANT_4 is this class's kind 4, so partE is written as PrimaryKind text.
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            VARIANT_4
                        )
                    )
                        .write(writer, adapters, structure5)
                }

                val structure6 = parsed.partF
                if (structure6 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(SecondVariantAdapter.VARIANT_9)
                    ).write(writer, adapters, structure6)
                }

                val structure7 = parsed.partG
                if (structure7 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            FirstVariantAdapter.VARIANT_14
                        )
                    ).write(writer, adapters, structure7)
                }

                val structure8 = parsed.partH
                if (structure8 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(JsonAdapters.NULLABLE_VALUE).write(writer, adapters, structure8)
                }

                val structure9 = parsed.partI
                if (structure9 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(SecondVariantAdapter.VARIANT_4)
                    ).write(writer, adapters, structure9)
                }

                val structure10 = parsed.partJ
                if (structure10 is AdaptableValue) {
                    writer.name(decode(""))
                    // VARIANT_16 is this class's kind 16, so partJ is written as TertiaryKind
                    // text.
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            VARIANT_16
                        )
                    ).write(writer, adapters, structure10)
                }

                val structure11 = parsed.partK
                if (structure11 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(JsonAdapters.NULLABLE_VALUE).write(writer, adapters, structure11)
                }

                val structure12 = parsed.partL
                if (structure12 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(JsonAdapters.NULLABLE_VALUE).write(writer, adapters, structure12)
                }

                val structure13 = parsed.partM
                if (structure13 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(JsonAdapters.NULLABLE_VALUE).write(writer, adapters, structure13)
                }

                val structure14 = parsed.partN
                if (structure14 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(JsonAdapters.NULLABLE_VALUE).write(writer, adapters, structure14)
                }

                val structure15 = parsed.partO
                if (structure15 is AdaptableValue) {
                    writer.name(decode(""))
                    // partO is written as an object through this class's VARIANT_3, with obj's
                    // flag set to false.
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            JsonAdapters.obj(
                                VARIANT_3,
                                false
                            )
                        )
                    ).write(writer, adapters, structure15)
                }

                val structure16 = parsed.partP
                if (structure16 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(JsonAdapters.NULLABLE_VALUE).write(writer, adapters, structure16)
                }

                val structure17 = parsed.partQ
                if (structure17 is AdaptableValue) {
                    writer.name(decode(""))
                    // partQ uses FourthVariantAdapter.VARIANT_18, the same adapter class family as
                    // the nested objects written by kinds 18 and 22.
                    JsonAdapters.present(
                        JsonAdapters.nullable(FourthVariantAdapter.VARIANT_18)
                    ).write(writer, adapters, structure17)
                }

                val structure18 = parsed.partR
                if (structure18 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            SecondVariantAdapter.VARIANT_13
                        )
                    ).write(writer, adapters, structure18)
                }

                val structure19 = parsed.partS
                if (structure19 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(JsonAdapters.NULLABLE_VALUE).write(writer, adapters, structure19)
                }

                val structure20 = parsed.partT
                if (structure20 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            SecondVariantAdapter.VARIANT_14
                        )
                    ).write(writer, adapters, structure20)
                }

                val structure21 = parsed.partU
                if (structure21 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(JsonAdapters.NULLABLE_VALUE).write(writer, adapters, structure21)
                }

                val structure22 = parsed.partV
                if (structure22 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(JsonAdapters.NULLABLE_VALUE).write(writer, adapters, structure22)
                }

                val structure23 = parsed.partW
                if (structure23 is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(JsonAdapters.NULLABLE_VALUE).write(writer, adapters, structure23)
                }
            }

            21 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            22 -> {
                // Identical adapter chain to kind 18, applied to a LinkedInput's content.
                val input = value as LinkedInput
                LayoutUtils.requireWriterArgs("", writer, "", adapters, "")
                val content = input.content
                if (content is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            JsonAdapters.obj(
                                FourthVariantAdapter.VARIANT_16,
                                false
                            )
                        )
                    ).write(writer, adapters, content)
                }
            }

            23 -> {
                // Identical adapter chain to kind 9, applied to a ReferenceInput's content.
                val input = value as ReferenceInput
                LayoutUtils.requireWriterArgs("", writer, "", adapters, "")
                val content = input.content
                if (content is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            JsonAdapters.obj(
                                SecondVariantAdapter.VARIANT_22,
                                false
                            )
                        )
                    ).write(writer, adapters, content)
                }
            }

            24 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            25 -> {
                // Writes SyncTimes content as a nullable list whose elements go through
                // SecondVariantAdapter.VARIANT_5.
                val input = value as SyncTimes
                LayoutUtils.requireWriterArgs("", writer, "", adapters, "")
                val content = input.content
                if (content is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(JsonAdapters.nullable(JsonAdapters.list(SecondVariantAdapter.VARIANT_5))).write(writer, adapters, content)
                }
            }

            26 -> {
                // SessionData content is written as an object through VARIANT_25. A present value
                // therefore ends up as a list written by kind 25.
                val input = value as SessionData
                LayoutUtils.requireWriterArgs("", writer, "", adapters, "")
                val content = input.content
                if (content is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            JsonAdapters.obj(
                                VARIANT_25,
                                false
                            )
                        )
                    ).write(writer, adapters, content)
                }
            }

            27 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            28 -> {
                LayoutUtils.requireArgs(value, "", writer, "", adapters)
                Intrinsics.checkNotNullParameter(null, decode(""))
                throw NullPointerException()
            }

            else -> {
                // Reached by kind 29 and any other kind outside 0 to 28. A SessionInfo session is
                // written as an object through VARIANT_26, which nests VARIANT_25. This gives
                // three levels: an object holding an object holding a list.
                val input = value as SessionInfo
                LayoutUtils.requireWriterArgs("", writer, "", adapters, "")
                val person = input.session
                if (person is AdaptableValue) {
                    writer.name(decode(""))
                    JsonAdapters.present(
                        JsonAdapters.nullable(
                            JsonAdapters.obj(
                                VARIANT_26,
                                false
                            )
                        )
                    ).write(writer, adapters, person)
                }
            }
        }
    }

    /**
     * Holds the shared instances that the branches above reference, together with decode's table.
     * Because instances refer to each other, such as VARIANT_13 to VARIANT_1 and VARIANT_29 to
     * VARIANT_26, all of them must exist before any toJson call.
     */
    companion object {
        @JvmField
        val VARIANT_0: VariantAdapter = VariantAdapter(0)

        @JvmField
        val VARIANT_1: VariantAdapter = VariantAdapter(1)

        @JvmField
        val VARIANT_2: VariantAdapter = VariantAdapter(2)

        @JvmField
        val VARIANT_3: VariantAdapter = VariantAdapter(3)

        @JvmField
        val VARIANT_4: VariantAdapter = VariantAdapter(4)

        @JvmField
        val VARIANT_5: VariantAdapter = VariantAdapter(5)

        @JvmField
        val VARIANT_6: VariantAdapter = VariantAdapter(6)

        @JvmField
        val VARIANT_7: VariantAdapter = VariantAdapter(7)

        @JvmField
        val VARIANT_8: VariantAdapter = VariantAdapter(8)

        @JvmField
        val VARIANT_9: VariantAdapter = VariantAdapter(9)

        @JvmField
        val VARIANT_10: VariantAdapter = VariantAdapter(10)

        @JvmField
        val VARIANT_11: VariantAdapter = VariantAdapter(11)

        @JvmField
        val VARIANT_12: VariantAdapter = VariantAdapter(12)

        @JvmField
        val VARIANT_13: VariantAdapter = VariantAdapter(13)

        @JvmField
        val VARIANT_14: VariantAdapter = VariantAdapter(14)

        @JvmField
        val VARIANT_15: VariantAdapter = VariantAdapter(15)

        @JvmField
        val VARIANT_16: VariantAdapter = VariantAdapter(16)

        @JvmField
        val VARIANT_17: VariantAdapter = VariantAdapter(17)

        @JvmField
        val VARIANT_18: VariantAdapter = VariantAdapter(18)

        @JvmField
        val VARIANT_19: VariantAdapter = VariantAdapter(19)

        @JvmField
        val VARIANT_20: VariantAdapter = VariantAdapter(20)

        @JvmField
        val VARIANT_21: VariantAdapter = VariantAdapter(21)

        @JvmField
        val VARIANT_22: VariantAdapter = VariantAdapter(22)

        @JvmField
        val VARIANT_23: VariantAdapter = VariantAdapter(23)

        @JvmField
        val VARIANT_24: VariantAdapter = VariantAdapter(24)

        @JvmField
        val VARIANT_25: VariantAdapter = VariantAdapter(25)

        @JvmField
        val VARIANT_26: VariantAdapter = VariantAdapter(26)

        @JvmField
        val VARIANT_27: VariantAdapter = VariantAdapter(27)

        @JvmField
        val VARIANT_28: VariantAdapter = VariantAdapter(28)

        /**
         * The only companion instance whose kind reaches the else branches: it throws on read and
         * writes SessionInfo.
         */
        @JvmField
        val VARIANT_29: VariantAdapter = VariantAdapter(29)

        /**
         * Stays null until the first decode call and then holds the generated table. Every later
         * call, on any instance, reuses the same table.
         */
        @JvmField
        var decodeTable: CharArray? = null

        // Decodes an obfuscated string by XOR with a lazily generated table
        @JvmStatic
        fun decode(s1: String): String {
            // The shared field is read once into a local, so the rest of the method works on one
            // table reference.
            var table = decodeTable

            if (table == null) {
                // The table has 32767 entries, one per character position. Input character i is
                // paired with table[i], so an input longer than 32767 characters would index past
                // the end and throw ArrayIndexOutOfBoundsException.
                table = CharArray(32767)
                decodeTable = table

                // Starting from the seed, each entry is computed from the previous result and the
                // current index. The table therefore depends on filling it strictly in index order
                // from 0.
                var i1 = 3 // used to decode table

                // build table
                for (i2 in table.indices) {
                    // The new value of i1 comes from q_2.e, given the previous i1, i1 xor i2 and
                    // two constant arguments. It is stored as a char, which keeps only its low 16
                    // bits.
                    i1 = q_2.e(i1, i1 xor i2, 109, 63)
                    table[i2] = i1.toChar()
                }
            }

            // cs1 starts filled with zero chars, so cs1[i].code adds 0 in the loop below. Each
            // output char is just the input char's code xor table[i].
            val cs1 = CharArray(s1.length + 0)
            val cs2 = s1.toCharArray()

            // Output length equals input length, and position i depends only on input char i and
            // table[i]. Because xor undoes itself, applying decode to its own result gives back
            // the original string, since (c xor t) xor t equals c.
            for (i in s1.indices) {
                // Both operands are 16-bit char codes, so their xor stays within 0 to 65535 and
                // converts back to a Char with no loss.
                cs1[i] = (
                        (
                                cs1[i].code + (cs2[i].code xor table[i + 0].code)
                                )
                        ).toChar()
            }

            // A new String is built from the filled array each call. Results are not cached, so
            // each call repeats the loop over its input.
            return String(cs1)
        }
    }
}
