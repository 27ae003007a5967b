/*
 * Serializes and parses a family of model types and string-backed enums through one JsonAdapter
 * class that picks its behavior from an integer type index. toJson writes either a bare scalar
 * value for the enum-like indexes or a sequence of named fields for the record-like ones, so
 * record objects must already be open on the writer when it is called. fromJson reads one string
 * and maps it back to an enum constant, falling back to an UNKNOWN entry, and throws a
 * type-mismatch error for every index it cannot rebuild. The companion object holds one shared
 * instance per index, and index 25 reuses the index-5 instance to write a nested value.
 */
package app.codec

import app.constants.AchievementDao
import app.constants.ContentKindConstants
import app.constants.LogoutHelper
import app.constants.Level
import app.constants.OrderKind
import app.constants.ProfileBundle
import app.constants.ProfileGateStatus
import app.constants.ProfileImage
import app.constants.ProfileSnapshot
import app.constants.ProfileSource
import app.constants.AsyncOperation
import app.constants.SessionKind
import app.constants.SharedLogoutState
import app.constants.Tier
import app.constants.TextStatus
import app.constants.UserStore
import app.constants.ContentKind
import app.adapter.Adapters
import app.adapter.JsonAdapter
import app.adapter.Moshi
import app.adapter.NgpLoginConfigFetcher
import app.helpers.AdapterHelpers
import app.json.JsonReader
import app.json.JsonWriter
import app.util.ArrayUtils

/**
 * typeIndex is never range-checked: indexes 0 to 28 have their own branches, and any other value,
 * including 29 or a negative number, takes the else branch that handles ContentKind in both
 * directions.
 */
class SwitchingJsonAdapter(val typeIndex: Int) : JsonAdapter<Any> {
    /**
     * Casts value to the type the index expects, so passing the wrong type for an index fails with
     * a ClassCastException before anything is written; record branches emit name/value pairs only
     * and never open or close the enclosing object themselves.
     */
    override fun toJson(writer: JsonWriter, moshi: Moshi, value: Any) {
        when (typeIndex) {
            0 -> {
                // Index 0 always writes both fields, in the order first then second, each through
                // the shared scalar adapter with no presence check.
                value as AchievementDao
                writer.name(ProgressContinuation.text(""))
                Adapters.scalarAdapter.toJson(writer, moshi, value.first)
                writer.name(ProgressContinuation.text(""))
                Adapters.scalarAdapter.toJson(writer, moshi, value.second)
            }
            1 -> {
                // Indexes 1, 2, 3, 6, 7, 8, 11, 12, 13, 16, 17, 18, 21, 22, 26 and 27 have no
                // write path here and throw immediately, so nothing reaches the writer for them.
                throw NullPointerException(ProgressContinuation.text(""))
            }
            2 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            3 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            4 -> {
                // Each of the three fields is written only when it is an NgpLoginConfigFetcher; a
                // null field fails the is check and is skipped together with its name, so no name
                // is left without a value.
                value as ProfileBundle
                if (value.first is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    Adapters.present(Adapters.nullableAdapter).toJson(writer, moshi, value.first as NgpLoginConfigFetcher)
                }
                if (value.second is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    Adapters.present(Adapters.nullableAdapter).toJson(writer, moshi, value.second as NgpLoginConfigFetcher)
                }
                if (value.third is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    // The third field goes through nullableAltAdapter while the first two use
                    // nullableAdapter, so switching adapters here changes how only that one field
                    // is encoded.
                    Adapters.present(Adapters.nullableAltAdapter).toJson(writer, moshi, value.third as NgpLoginConfigFetcher)
                }
            }
            5 -> {
                // Same presence rule as index 4 across eight fields, written in declaration order;
                // the first and fourth use nullableAltAdapter and the rest nullableAdapter, so a
                // snapshot with only second and fifth set produces exactly two name/value pairs.
                value as ProfileSnapshot
                if (value.first is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    Adapters.present(Adapters.nullableAltAdapter).toJson(writer, moshi, value.first as NgpLoginConfigFetcher)
                }
                if (value.second is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    Adapters.present(Adapters.nullableAdapter).toJson(writer, moshi, value.second as NgpLoginConfigFetcher)
                }
                if (value.third is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    Adapters.present(Adapters.nullableAdapter).toJson(writer, moshi, value.third as NgpLoginConfigFetcher)
                }
                if (value.fourth is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    Adapters.present(Adapters.nullableAltAdapter).toJson(writer, moshi, value.fourth as NgpLoginConfigFetcher)
                }
                if (value.fifth is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    Adapters.present(Adapters.nullableAdapter).toJson(writer, moshi, value.fifth as NgpLoginConfigFetcher)
                }
                if (value.sixth is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    Adapters.present(Adapters.nullableAdapter).toJson(writer, moshi, value.sixth as NgpLoginConfigFetcher)
                }
                if (value.seventh is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    Adapters.present(Adapters.nullableAdapter).toJson(writer, moshi, value.seventh as NgpLoginConfigFetcher)
                }
                if (value.eighth is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    Adapters.present(Adapters.nullableAdapter).toJson(writer, moshi, value.eighth as NgpLoginConfigFetcher)
                }
            }
            6 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            7 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            8 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            // Enum-like indexes write just the backing value with no name, so the caller must
            // already have written the property name or be inside an array.
            9 -> writer.value((value as OrderKind).value)
            // Index 10 writes SessionKind.value, but fromJson for the same index delegates to
            // SharedLogoutState.parse rather than a lookup over SessionKind values.
            10 -> writer.value((value as SessionKind).value)
            11 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            12 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            13 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            14 -> writer.value((value as Level).value)
            15 -> writer.value((value as Tier).value)
            16 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            17 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            18 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            19 -> {
                // A single optional image field, written with nullableAltAdapter only when
                // present; an absent image leaves the output for this call empty.
                value as ProfileImage
                if (value.image is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    Adapters.present(Adapters.nullableAltAdapter).toJson(writer, moshi, value.image as NgpLoginConfigFetcher)
                }
            }
            // Index 20 writes the status property rather than a value property, and its read side
            // goes through LogoutHelper.parse.
            20 -> writer.value((value as ProfileGateStatus).status)
            21 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            22 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            23 -> {
                // The source field is encoded through a nullable object adapter built around
                // ManagedAgent.signatureScheme; when the field is not an NgpLoginConfigFetcher,
                // neither name nor value is written.
                value as ProfileSource
                if (value.source is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    Adapters.present(Adapters.nullable(Adapters.obj(
                        ManagedAgent.signatureScheme, false))).toJson(writer, moshi, value.source as NgpLoginConfigFetcher)
                }
            }
            24 -> writer.value((value as TextStatus).value)
            25 -> {
                // The user field is written by wrapping the companion's index-5 instance, so the
                // nested value follows the ProfileSnapshot field layout above, and a UserStore
                // cannot be written before fiveAdapter is initialized.
                value as UserStore
                if (value.user is NgpLoginConfigFetcher) {
                    writer.name(ProgressContinuation.text(""))
                    Adapters.present(Adapters.nullable(Adapters.obj(fiveAdapter,
                        false))).toJson(writer, moshi, value.user as NgpLoginConfigFetcher)
                }
            }
            26 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            27 -> {
                throw NullPointerException(ProgressContinuation.text(""))
            }
            // Index 28 and the else branch both write a bare value; the else branch casts to
            // ContentKind, so every index above 28 or below 0 expects a ContentKind.
            28 -> writer.value((value as AsyncOperation).value)
            else -> writer.value((value as ContentKind).value)
        }
    }

    /**
     * Only string-backed types are rebuilt: each readable branch pulls one string through
     * AdapterHelpers.readString and converts it, and every other index throws, so no record type
     * can be decoded through this adapter.
     */
    override fun fromJson(reader: JsonReader, moshi: Moshi): Any {
        when (typeIndex) {
            // Indexes 0 to 8, 11 to 13, 16 to 19, 21 to 23 and 25 to 27 throw the error built by
            // ArrayUtils.typeMismatch from the reader and moshi, so round-tripping those types
            // requires a different adapter.
            0 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            1 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            2 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            3 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            4 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            5 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            6 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            7 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            8 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            9 -> {
                // The string is read first and the enum lookup runs afterwards, so a read failure
                // surfaces before any matching happens.
                val v = AdapterHelpers.readString(moshi, reader, ProgressContinuation.text(""), ProgressContinuation.text(""))
                // Scans OrderKind entries in declaration order and returns the first whose value
                // equals the string; a string matching no entry maps to OrderKind.UNKNOWN, so
                // unrecognized input never throws here.
                return OrderKind.values().firstOrNull { it.value == v } ?: OrderKind.UNKNOWN
            }
            10 -> {
                val v = AdapterHelpers.readString(moshi, reader, ProgressContinuation.text(""), ProgressContinuation.text(""))
                // Conversion is left entirely to SharedLogoutState.parse, so how unknown strings
                // are handled for index 10 depends on that function, not on the UNKNOWN fallback
                // used by the other enum branches.
                return SharedLogoutState.parse(v)
            }
            11 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            12 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            13 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            14 -> {
                val v = AdapterHelpers.readString(moshi, reader, ProgressContinuation.text(""), ProgressContinuation.text(""))
                // Same lookup as OrderKind: if two Level entries shared a value, the earlier one
                // in declaration order would always win.
                return Level.values().firstOrNull { it.value == v } ?: Level.UNKNOWN
            }
            15 -> {
                val v = AdapterHelpers.readString(moshi, reader, ProgressContinuation.text(""), ProgressContinuation.text(""))
                return Tier.values().firstOrNull { it.value == v } ?: Tier.UNKNOWN
            }
            16 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            17 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            18 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            19 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            20 -> {
                val v = AdapterHelpers.readString(moshi, reader, ProgressContinuation.text(""), ProgressContinuation.text(""))
                // As with index 10, the result for index 20 comes from an external parser, so its
                // fallback behavior is defined there.
                return LogoutHelper.parse(v)
            }
            21 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            22 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            23 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            24 -> {
                val v = AdapterHelpers.readString(moshi, reader, ProgressContinuation.text(""), ProgressContinuation.text(""))
                // Same lookup pattern; the read side expects exactly the string that the write
                // side emits from TextStatus.value, so renaming a backing value breaks previously
                // stored data, which would then decode as UNKNOWN.
                return TextStatus.values().firstOrNull { it.value == v } ?: TextStatus.UNKNOWN
            }
            25 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            26 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            27 -> throw ArrayUtils.typeMismatch(reader, ProgressContinuation.text(""), moshi, ProgressContinuation.text(""), ProgressContinuation.text(""))
            28 -> {
                val v = AdapterHelpers.readString(moshi, reader, ProgressContinuation.text(""), ProgressContinuation.text(""))
                // Index 28 mirrors its write side exactly: AsyncOperation.value out, lookup by
                // value back in, with UNKNOWN as the default.
                return AsyncOperation.values().firstOrNull { it.value == v } ?: AsyncOperation.UNKNOWN
            }
            else -> {
                // The else branch handles every index other than 0 to 28 and reads the string the
                // same way as the other enum branches.
                val v = AdapterHelpers.readString(moshi, reader, ProgressContinuation.text(""), ProgressContinuation.text(""))
                // firstOrNull stops at the first entry whose predicate is true, so later entries
                // are not examined once a match is found, and the elvis operator supplies
                // ContentKind.UNKNOWN when none match.
                return ContentKind.values().firstOrNull {
                    val matches = it.value == v
                    // spins forever after a mismatch unless the guard still holds 0x840
                    if (!matches && (ContentKindConstants.guard xor 0x840) != 0) {
                        while (true) {
                            val next = ContentKindConstants.guard + 52
                            if (next == 68) {
                                ContentKindConstants.guard = (ContentKindConstants.guard xor 0x14ac) * 44
                            } else if (next != 127) {
                                continue
                            }
                            while (true) {
                                ContentKindConstants.guard = ContentKindConstants.guard shr 79
                                ContentKindConstants.guard = (ContentKindConstants.guard xor 0x14ac) * 44
                            }
                        }
                    }
                    // The lambda's last expression is its result, so the match test alone decides
                    // whether the current entry is returned.
                    matches
                } ?: ContentKind.UNKNOWN
            }
        }
    }

    /**
     * Each adapter is stateless apart from its index, so one shared instance per index is enough;
     * 29 instances cover indexes 0 to 28, and a 30th covers 29, which falls into the else branch.
     */
    companion object {
        val zeroAdapter = SwitchingJsonAdapter(0)
        val oneAdapter = SwitchingJsonAdapter(1)
        val twoAdapter = SwitchingJsonAdapter(2)
        val threeAdapter = SwitchingJsonAdapter(3)
        val fourAdapter = SwitchingJsonAdapter(4)
        /**
         * fiveAdapter is also used from inside toJson for index 25, so this instance doubles as
         * the nested writer for UserStore.user.
         */
        val fiveAdapter = SwitchingJsonAdapter(5)
        val sixAdapter = SwitchingJsonAdapter(6)
        val sevenAdapter = SwitchingJsonAdapter(7)
        val eightAdapter = SwitchingJsonAdapter(8)
        val nineAdapter = SwitchingJsonAdapter(9)
        val tenAdapter = SwitchingJsonAdapter(10)
        val elevenAdapter = SwitchingJsonAdapter(11)
        val twelveAdapter = SwitchingJsonAdapter(12)
        val thirteenAdapter = SwitchingJsonAdapter(13)
        val fourteenAdapter = SwitchingJsonAdapter(14)
        val fifteenAdapter = SwitchingJsonAdapter(15)
        val sixteenAdapter = SwitchingJsonAdapter(16)
        val seventeenAdapter = SwitchingJsonAdapter(17)
        val eighteenAdapter = SwitchingJsonAdapter(18)
        val nineteenAdapter = SwitchingJsonAdapter(19)
        val twentyAdapter = SwitchingJsonAdapter(20)
        val twentyOneAdapter = SwitchingJsonAdapter(21)
        val twentyTwoAdapter = SwitchingJsonAdapter(22)
        val twentyThreeAdapter = SwitchingJsonAdapter(23)
        val twentyFourAdapter = SwitchingJsonAdapter(24)
        val twentyFiveAdapter = SwitchingJsonAdapter(25)
        val twentySixAdapter = SwitchingJsonAdapter(26)
        val twentySevenAdapter = SwitchingJsonAdapter(27)
        val twentyEightAdapter = SwitchingJsonAdapter(28)
        /**
         * Index 29 has no dedicated branch in either method and reaches ContentKind through else,
         * like any unlisted index.
         */
        val twentyNineAdapter = SwitchingJsonAdapter(29)
    }
}
