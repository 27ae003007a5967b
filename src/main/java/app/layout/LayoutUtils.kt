/*
 * Gathers standalone helpers: a bitmask flag test, mappings from 1-based integer codes to label
 * strings, string concatenation, single-entry and read-only map building, Compose box-policy and
 * content-slot helpers, and argument null checks whose parameter names first pass through
 * StringDecoder or StringUnmasker. The functions share no state and can be called in any order.
 * Code mappers differ on unknown input: some throw NullPointerException, others return the
 * four-letter text "null".
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.layout

import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

import decoding.StringDecoder

import enums.EnumOrdinals

import json.JsonWriter2

import registry.Registration

import response.AdapterConfig

import support.CallSupport

import unmasking.StringUnmasker

import java.util.Collections

import kotlin.jvm.internal.Intrinsics

/** Returns true if the bit for the given enum value is set in the bitmask. */
fun isFlagSet(index: Int, flags: Int): Boolean {
    // EnumOrdinals.ordinal picks the bit position; for example, an ordinal of 3 gives bit 8, so
    // flags 0b1010 returns true. The shift uses only the low five bits of the ordinal.
    val bit = 1 shl EnumOrdinals.ordinal(index)
    return (flags and bit) != 0
}

/** Values 4 and 5 yield true, 1 to 3 false; any other value is rejected. */
fun isEdgeType(edgeType: Int): Boolean = when (edgeType) {
    // Rejection means a NullPointerException; zero and negative codes throw as well.
    1, 2, 3 -> false
    4, 5 -> true
    else -> throw NullPointerException()
}

/** Top-start aligned box measure policy; opens a replaceable group with [groupKey] afterwards. */
@Composable
fun rememberTopStartBoxPolicy(align: Alignment.Companion, propagateMinConstraints: Boolean, groupKey: Int): MeasurePolicy {
    // The policy is remembered before the group opens. The replaceable group is still open on
    // return, so the caller has to end it to keep the composer's groups balanced.
    val policy = rememberBoxMeasurePolicy(align.TopStart, propagateMinConstraints)
    currentComposer.startReplaceableGroup(groupKey)
    return policy
}

/** Null-checks both arguments (the first against a plain name) and returns the decoded result text. */
fun checkAdapterArgsWithRawName(writer: JsonWriter2?, writerName: String, adaptersName: String, adapters: AdapterConfig?, resultText: String): String {
    // The writer's name is used as given, but the adapters' name and the returned text go through
    // StringDecoder.decode. Each check throws, naming the parameter, when its value is null.
    Intrinsics.checkNotNullParameter(writer, writerName)
    Intrinsics.checkNotNullParameter(adapters, StringDecoder.decode(adaptersName))
    return StringDecoder.decode(resultText)
}

/**
 * Does the same checks as checkAdapterArgsDecoded, but every name and the result text pass through
 * StringUnmasker.unmask. Each name comes before its value in the parameter list.
 */
fun checkAdapterArgsUnmasked(writerName: String, writer: JsonWriter2?, adaptersName: String, adapters: AdapterConfig?, resultText: String): String {
    Intrinsics.checkNotNullParameter(writer, StringUnmasker.unmask(writerName))
    Intrinsics.checkNotNullParameter(adapters, StringUnmasker.unmask(adaptersName))
    return StringUnmasker.unmask(resultText)
}

/**
 * Appending a null String? writes the text "null", so concat4("a", null, "b", "c") gives
 * "anullbc".
 */
fun concat4(first: String, second: String?, third: String?, fourth: String?): String {
    return StringBuilder(first).append(second).append(third).append(fourth).toString()
}

fun concat5(first: String, second: String?, third: String?, fourth: String?, fifth: String?): String {
    return StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()
}

/**
 * The builder is returned unfinished so the caller can keep appending.
 */
fun concat5Builder(first: String, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder {
    return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
}

/**
 * Builds a mutable one-entry map; a null type or registration is stored as is, since HashMap takes
 * null keys and values.
 */
fun classMap(type: Class<*>?, registration: Registration?): HashMap<Class<*>?, Registration?> {
    val map = HashMap<Class<*>?, Registration?>()
    map.put(type, registration)
    return map
}

/**
 * The map is copied first, so later changes to the source are not seen through the result. Writes
 * to the returned view throw UnsupportedOperationException.
 */
fun unmodifiableCopy(map: HashMap<*, *>): Map<*, *> {
    return Collections.unmodifiableMap(HashMap<Any?, Any?>(map))
}

/** Invokes a composable content slot with a skippable updater wrapping [composer]. */
fun invokeSkippable(composer: Composer, content: Function3<*, *, *, *>, parentComposer: Composer) {
    // The SkippableUpdater wraps composer, while parentComposer is passed on as the third
    // argument.
    CallSupport.invokeContent(content, SkippableUpdater<Any?>(composer), parentComposer)
}

/**
 * Always throws, with no message; the Nothing return type lets a call end any branch.
 */
fun throwClassCast(value: Any?): Nothing {
    throw ClassCastException()
}

/**
 * value goes to CallSupport.consume before the null checks, so it is consumed even when a check
 * then throws.
 */
fun consumeAndCheckUnmasked(value: Any?, writerName: String, writer: JsonWriter2?, adaptersName: String, adapters: AdapterConfig?) {
    CallSupport.consume(value)
    Intrinsics.checkNotNullParameter(writer, StringUnmasker.unmask(writerName))
    Intrinsics.checkNotNullParameter(adapters, StringUnmasker.unmask(adaptersName))
}

/**
 * A null text appends "null" ahead of the decoded part.
 */
fun appendDecoded(sb: StringBuilder, text: String?, encoded: String) {
    sb.append(text)
    sb.append(StringDecoder.decode(encoded))
}

/**
 * Unlike checkAdapterArgsWithRawName, the writer's name is decoded too.
 */
fun checkAdapterArgsDecoded(writer: JsonWriter2?, writerName: String, adaptersName: String, adapters: AdapterConfig?, resultText: String): String {
    Intrinsics.checkNotNullParameter(writer, StringDecoder.decode(writerName))
    Intrinsics.checkNotNullParameter(adapters, StringDecoder.decode(adaptersName))
    return StringDecoder.decode(resultText)
}

/**
 * Codes run from 1 to 9; 0 or anything above 9 throws NullPointerException.
 */
fun alignmentLabel(alignment: Int): String = when (alignment) {
    1 -> "NONE"
    2 -> "LEFT"
    3 -> "TOP"
    4 -> "RIGHT"
    5 -> "BOTTOM"
    6 -> "BASELINE"
    7 -> "CENTER"
    8 -> "CENTER_X"
    9 -> "CENTER_Y"
    else -> throw NullPointerException()
}

/**
 * Only 1 and 2 are known; every other code throws.
 */
fun methodName(method: Int): String = when (method) {
    1 -> "POST"
    2 -> "GET"
    else -> throw NullPointerException()
}

/**
 * Uses the same nine labels and range as alignmentLabel.
 */
fun anchorTypeName(anchorType: Int): String = when (anchorType) {
    1 -> "NONE"
    2 -> "LEFT"
    3 -> "TOP"
    4 -> "RIGHT"
    5 -> "BOTTOM"
    6 -> "BASELINE"
    7 -> "CENTER"
    8 -> "CENTER_X"
    9 -> "CENTER_Y"
    else -> throw NullPointerException()
}

/**
 * Unlike methodName, unknown codes return the text "null" instead of throwing.
 */
fun methodNameOrNull(method: Int): String = when (method) {
    1 -> "POST"
    2 -> "GET"
    else -> "null"
}

/**
 * Codes outside 1 to 5 return the text "null".
 */
fun eventName(eventType: Int): String = when (eventType) {
    1 -> "CHILD_REMOVED"
    2 -> "CHILD_ADDED"
    3 -> "CHILD_MOVED"
    4 -> "CHILD_CHANGED"
    5 -> "VALUE"
    else -> "null"
}

/**
 * Codes 1 and 2 give identical text, so the result cannot tell them apart.
 */
fun emptyLabel(value: Int): String = when (value) {
    1 -> ""
    2 -> ""
    else -> "null"
}
