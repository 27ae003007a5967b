/*
 * Chooses the locale the app's UI uses and keeps that choice in shared preferences. A new manager
 * reads the stored tag into the static cachedLocale and, if a set of supported tags was stored,
 * hands it to updateSupportedLocales. That method rebuilds the candidate list and reapplies the
 * last requested tag through setLocaleTag. setLocaleTag resolves a tag against localeList with
 * findMatchingLocale, falls back to fallbackLocale, and writes the result to the static
 * currentLocale and to preferences; resolveUserLocale later reads these in priority order.
 * downloadAppLanguageResources separately submits a resource request for a set of locales, and the
 * key, message and name strings are static fields that initLogStrings fills during class
 * initialization.
 */
package com.netflix.mediaclient.service.user;

import android.content.Context;

import app.drm.AppController;
import helpers.AdapterHelpers;
import support.LogUtils;
import support.ProgressContinuation;

import com.netflix.cl.Logger;
import com.netflix.cl.model.context.DeviceLocale;
import com.netflix.cl.model.context.UiLocale;
import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.mediaclient.util.l10n.UserLocale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

public final class UserLocaleManager {
    // Strings decoded at class load by initLogStrings.
    static String logTag;
    static String logSeparator;
    static String tagJoinSeparator;
    /**
     * Preference key for the chosen locale's tag. setLocaleTag writes it, and the constructor and
     * resolveUserLocale read it back.
     */
    static String prefKeyUserLocale;
    /**
     * The two override keys take effect only together: resolveUserLocale ignores the override
     * unless both stored values are non-empty.
     */
    static String prefKeyOverrideLanguage;
    static String prefKeyOverrideCountry;
    static String msgDeviceLocales;
    static String msgUsingCurrentLocale;
    static String msgUsingCachedLocale;
    static String msgReadingStoredLocale;
    static String msgStoredLocalePrefix;
    static String msgUsingStoredLocale;
    static String msgUsingDeviceLocale;
    static String msgUsingOverrideLocale;
    static String msgDownloadError;
    static String msgDownloadProgressPrefix;
    static String msgDownloadProgressSeparator;
    static String msgDownloadFailure;
    static String msgParsedLocalePrefix;
    static String msgNoLocales;
    static String msgRequestedLocalePrefix;
    static String msgSupportedLocalePrefix;
    static String msgPartialMatchPrefix;
    static String msgExactMatchPrefix;
    static String msgBestMatchPrefix;
    static String msgSetLocaleTag;
    static String msgEmptyLocaleTag;
    static String msgNoMatchPrefix;
    static String msgNoMatchFallback;
    static String msgLocaleUnchangedPrefix;
    static String msgLocaleChangedPrefix;
    static String msgLocaleChangedTo;
    /**
     * Display names and codes used by buildLocaleList to label its entries; entries built from
     * them with a null country stand for a language in general.
     */
    static String nameEnglish;
    static String nameEnglishUs;
    static String nameEnglishUk;
    static String englishCountry1;
    static String englishName1;
    static String englishCountry2;
    static String englishName2;
    static String englishCountry3;
    static String englishName3;
    static String englishCountry4;
    static String englishName4;
    static String nameFrench;
    static String nameFrenchCanada;
    static String lang1Code;
    static String lang1Name;
    static String lang1Country1;
    static String lang1Name1;
    static String lang1Country2;
    static String lang1Name2;
    static String lang2Code;
    static String lang2Name;
    static String lang2Country1;
    static String lang2Name1;
    static String lang2Country2;
    static String lang2Name2;
    static String nameChineseSimplified;
    static String nameChineseTraditional;
    static String simplifiedCountry1;
    static String simplifiedCountry2;
    static String traditionalCountry1;
    static String traditionalCountry2;
    static String traditionalCountry3;
    static String lang3Code;
    static String lang3Name;
    static String lang4Code;
    static String lang4Name;
    static String lang5Code;
    static String lang5Name;
    static String lang6Code;
    static String lang6Name;
    static String lang7Code;
    static String lang7Name;
    static String nameGerman;
    static String nameJapanese;
    static String nameItalian;
    static String lang8Code;
    static String lang8Name;
    static String nameKorean;
    static String lang9Code;
    static String lang9Name;
    static String lang10Code;
    static String lang10Name;
    static String lang11Code;
    static String lang11Name;
    static String lang12Code;
    static String lang12Name;
    static String lang13Code;
    static String lang13Name;
    static String lang14Code;
    static String lang14Name;
    static String lang15Code;
    static String lang15Name;
    static String lang16Code;
    static String lang16Name;
    static String lang17Code;
    static String lang17Name;
    static String lang18Code;
    static String lang18Name;
    static String lang19Code;
    static String lang19Name;
    static String lang20Code;
    static String lang20Name;
    static String lang21Code;
    static String lang21Name;
    static String lang22Code;
    static String lang22Name;
    static String lang23Code;
    static String lang23Name;
    static String lang24Code;
    static String lang24Name;
    /**
     * Static, so every manager instance shares it. Once setLocaleTag has run, resolveUserLocale
     * returns this value before any stored or device value.
     */
    public static UserLocale currentLocale;
    /**
     * Static copy of the stored locale. The constructor or resolveUserLocale sets it, and
     * updateSupportedLocales clears it when the new supported set contains its language.
     */
    public static UserLocale cachedLocale;
    /**
     * Last tag passed to setLocaleTag, kept so updateSupportedLocales can reapply it against a
     * rebuilt list; it is null until the first setLocaleTag call.
     */
    public String languageTag;
    /**
     * Assigned inside buildLocaleList, not here, to the general English entry that heads the list;
     * setLocaleTag uses it when no entry matches.
     */
    public UserLocale fallbackLocale;
    /**
     * Starts empty and must be initialized before localeList, since field initializers run in
     * declaration order and buildLocaleList runs during that step.
     */
    public Set<String> supportedLocaleTags = Collections.emptySet();
    /**
     * Built while the object is still being constructed, so context is still null here and
     * supportedLocaleTags is still the empty set.
     */
    public ArrayList<UserLocale> localeList = buildLocaleList();
    /**
     * Recomputed in the constructor, which also replaces a null value with the English language
     * code.
     */
    public String deviceLanguage = getDeviceLocale().getLanguage();
    public final Context context;

    static {
        // Runs once when the class loads, so every string field is set before any constructor or
        // static method reads it.
        initLogStrings(false);
    }

    /**
     * Static logging hook for a failed resource download; the throwable is passed to the error log
     * with the failure message.
     */
    public static void logDownloadFailure(Exception exc) {
        Log.error(logTag, msgDownloadFailure, exc);
    }

    /**
     * Builds the debug line as prefix, then str, then separator, then num. For example, with str
     * "fr" and num 3 the text is the prefix, "fr", the separator and "3".
     */
    public static void logDownloadProgress(Integer num, String str) {
        String message = new StringBuilder(msgDownloadProgressPrefix).append(str).append(msgDownloadProgressSeparator).append(num).toString();
        Log.debug(logTag, message);
    }

    /**
     * Reads the JVM default locale at each call, so a later change to the default is picked up.
     * The display name is the language as named in that same default locale.
     */
    public static UserLocale getDeviceLocale() {
        Locale locale = Locale.getDefault();
        return new UserLocale(locale.getLanguage(), locale.getCountry(), locale.getDisplayLanguage());
    }

    /**
     * List order matters: findMatchingLocale scans from the front and keeps the first
     * language-only match, so each general language entry placed before its country variants is
     * the one such a match returns.
     */
    public final ArrayList<UserLocale> buildLocaleList() {
        Locale locale = Locale.ENGLISH;
        // The fallback is set before filtering, so fallbackLocale keeps this entry even if the
        // removeIf below drops it from the returned list.
        this.fallbackLocale = new UserLocale(locale.getLanguage(), (String) null, nameEnglish);
        ArrayList<UserLocale> arrayList = new ArrayList<>();
        arrayList.add(this.fallbackLocale);
        Locale locale2 = Locale.US;
        arrayList.add(new UserLocale(locale2.getLanguage(), locale2.getCountry(), nameEnglishUs));
        Locale locale3 = Locale.UK;
        arrayList.add(new UserLocale(locale3.getLanguage(), locale3.getCountry(), nameEnglishUk));
        arrayList.add(new UserLocale(locale.getLanguage(), englishCountry1, englishName1));
        arrayList.add(new UserLocale(locale.getLanguage(), englishCountry2, englishName2));
        arrayList.add(new UserLocale(locale.getLanguage(), englishCountry3, englishName3));
        arrayList.add(new UserLocale(locale.getLanguage(), englishCountry4, englishName4));
        Locale locale4 = Locale.FRENCH;
        arrayList.add(new UserLocale(locale4.getLanguage(), (String) null, nameFrench));
        arrayList.add(new UserLocale(locale4.getLanguage(), Locale.CANADA.getCountry(), nameFrenchCanada));
        arrayList.add(new UserLocale(lang1Code, (String) null, lang1Name));
        arrayList.add(new UserLocale(lang1Code, lang1Country1, lang1Name1));
        arrayList.add(new UserLocale(lang1Code, lang1Country2, lang1Name2));
        arrayList.add(new UserLocale(lang2Code, (String) null, lang2Name));
        arrayList.add(new UserLocale(lang2Code, lang2Country1, lang2Name1));
        arrayList.add(new UserLocale(lang2Code, lang2Country2, lang2Name2));
        // The general Chinese entry uses the simplified display name, so a language-only match on
        // Chinese can resolve to it.
        arrayList.add(new UserLocale(Locale.CHINESE.getLanguage(), (String) null, nameChineseSimplified));
        Locale locale5 = Locale.SIMPLIFIED_CHINESE;
        arrayList.add(new UserLocale(locale5.getLanguage(), locale5.getCountry(), nameChineseSimplified));
        Locale locale6 = Locale.TRADITIONAL_CHINESE;
        arrayList.add(new UserLocale(locale6.getLanguage(), locale6.getCountry(), nameChineseTraditional));
        arrayList.add(new UserLocale(locale5.getLanguage(), simplifiedCountry1, nameChineseSimplified));
        arrayList.add(new UserLocale(locale6.getLanguage(), traditionalCountry1, nameChineseTraditional));
        arrayList.add(new UserLocale(locale6.getLanguage(), traditionalCountry2, nameChineseTraditional));
        arrayList.add(new UserLocale(locale5.getLanguage(), simplifiedCountry2, nameChineseSimplified));
        arrayList.add(new UserLocale(locale6.getLanguage(), traditionalCountry3, nameChineseTraditional));
        arrayList.add(new UserLocale(lang3Code, (String) null, lang3Name));
        arrayList.add(new UserLocale(lang4Code, (String) null, lang4Name));
        arrayList.add(new UserLocale(lang5Code, (String) null, lang5Name));
        arrayList.add(new UserLocale(lang6Code, (String) null, lang6Name));
        arrayList.add(new UserLocale(lang7Code, (String) null, lang7Name));
        arrayList.add(new UserLocale(Locale.GERMAN.getLanguage(), (String) null, nameGerman));
        arrayList.add(new UserLocale(Locale.JAPAN.getLanguage(), (String) null, nameJapanese));
        arrayList.add(new UserLocale(Locale.ITALY.getLanguage(), (String) null, nameItalian));
        arrayList.add(new UserLocale(lang8Code, (String) null, lang8Name));
        arrayList.add(new UserLocale(Locale.KOREAN.getLanguage(), (String) null, nameKorean));
        arrayList.add(new UserLocale(lang9Code, (String) null, lang9Name));
        arrayList.add(new UserLocale(lang10Code, (String) null, lang10Name));
        arrayList.add(new UserLocale(lang11Code, (String) null, lang11Name));
        arrayList.add(new UserLocale(lang12Code, (String) null, lang12Name));
        arrayList.add(new UserLocale(lang13Code, (String) null, lang13Name));
        arrayList.add(new UserLocale(lang14Code, (String) null, lang14Name));
        arrayList.add(new UserLocale(lang15Code, (String) null, lang15Name));
        arrayList.add(new UserLocale(lang16Code, (String) null, lang16Name));
        arrayList.add(new UserLocale(lang17Code, (String) null, lang17Name));
        arrayList.add(new UserLocale(lang18Code, (String) null, lang18Name));
        arrayList.add(new UserLocale(lang19Code, (String) null, lang19Name));
        arrayList.add(new UserLocale(lang20Code, (String) null, lang20Name));
        arrayList.add(new UserLocale(lang21Code, (String) null, lang21Name));
        arrayList.add(new UserLocale(lang22Code, (String) null, lang22Name));
        arrayList.add(new UserLocale(lang23Code, (String) null, lang23Name));
        arrayList.add(new UserLocale(lang24Code, (String) null, lang24Name));
        // Entries are dropped from the list according to UnsupportedLocaleFilter. Because the list
        // is rebuilt on each updateSupportedLocales call, the same filter runs again with the
        // instance's state at that moment.
        arrayList.removeIf(new UnsupportedLocaleFilter(this, 1));
        return arrayList;
    }

    /**
     * Priority is currentLocale, then cachedLocale, then the stored preference tag, then the
     * device locale. The override pair, when complete, replaces whichever of these was chosen.
     */
    public final UserLocale resolveUserLocale() {
        UserLocale userLocale;
        Context context2 = context;
        UserLocale userLocale2 = currentLocale;
        if (userLocale2 != null) {
            Log.debug(logTag, msgUsingCurrentLocale);
            userLocale = userLocale2;
        } else {
            UserLocale userLocale3 = cachedLocale;
            if (userLocale3 != null) {
                Log.debug(logTag, msgUsingCachedLocale);
                userLocale = userLocale3;
            } else {
                Log.debug(logTag, msgReadingStoredLocale);
                // A missing preference gives null here, which sends control to the device-locale
                // branch below.
                String storedTag = PreferenceUtils.getString(context2, prefKeyUserLocale, (String) null);
                // The message is built only when debug logging is enabled, so the string
                // concatenation is skipped otherwise.
                if (Log.debugEnabled) {
                    String str = logTag;
                    StringBuilder sb = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(msgStoredLocalePrefix);
                    sb2.append(storedTag);
                    sb.append(sb2.toString());
                    Log.debug(str, sb.toString());
                }
                if (storedTag != null) {
                    Log.debug(logTag, msgUsingStoredLocale);
                    UserLocale userLocale4 = new UserLocale(storedTag);
                    // Caching the parsed stored tag lets later calls take the cachedLocale branch
                    // without reading preferences again.
                    cachedLocale = userLocale4;
                    userLocale = userLocale4;
                } else {
                    Log.debug(logTag, msgUsingDeviceLocale);
                    userLocale = getDeviceLocale();
                }
            }
        }
        // The override pair is read on every call, even when currentLocale is set, so a stored
        // override always has the last word.
        String overrideLanguage = PreferenceUtils.getString(context, prefKeyOverrideLanguage, (String) null);
        String overrideCountry = PreferenceUtils.getString(context, prefKeyOverrideCountry, (String) null);
        // Example: an override language with an empty country leaves the earlier choice untouched,
        // because both values must be non-empty.
        if (!StringUtils.isEmpty(overrideCountry) && !StringUtils.isEmpty(overrideLanguage)) {
            Log.debug(logTag, msgUsingOverrideLocale, overrideLanguage, overrideCountry);
            // The override locale gets an empty display name, unlike the other branches, which
            // carry one from their source.
            userLocale = new UserLocale(overrideLanguage, overrideCountry, "");
        }
        return userLocale;
    }

    /**
     * An empty set returns at once and submits nothing. Otherwise the locales become tags, and a
     * request built from them is submitted with success and failure listeners attached.
     */
    public final void downloadAppLanguageResources(Set set) {
        if (set.isEmpty()) {
            return;
        }
        try {
            // Each element is turned into a tag by LocaleToTagMapper, filtered by BlankTagFilter
            // and passed through TagTransformer. The cast relies on the raw Set holding values
            // those stages accept.
            List<String> list = (List<String>) set.stream().map(new LocaleToTagMapper(this, 1)).filter(new BlankTagFilter()).map(new TagTransformer(0)).collect(Collectors.toList());
            ProgressContinuation progressContinuation = new ProgressContinuation();
            // Each surviving tag is parsed back with Locale.forLanguageTag and added to the
            // request's locale list, in the same order as the joined string below.
            list.forEach(tag -> progressContinuation.locales.add(Locale.forLanguageTag(tag)));
            // The tags are joined into a single string and handed to the success listener.
            String join = String.join(tagJoinSeparator, list);
            // Failures of the submitted task reach DownloadFailureListener asynchronously. The
            // catch below only covers errors thrown while the request is being built or submitted.
            AdapterHelpers.forContext(context).submit(new AppController(progressContinuation)).addOnSuccessListener(new com.google.firebase.storage.m(join, 1)).addOnFailureListener(new DownloadFailureListener());
        } catch (Throwable th) {
            Log.error(logTag, msgDownloadError, th);
        }
    }

    /**
     * Order matters: the field is replaced and persisted first, then the list is rebuilt with the
     * new set in place, and only then is the tag reapplied. This lets setLocaleTag match against
     * the rebuilt list.
     */
    public final void updateSupportedLocales(Set<String> set) {
        this.supportedLocaleTags = set;
        PreferenceUtils.putLocaleTags(context, set);
        localeList = buildLocaleList();
        UserLocale userLocale = cachedLocale;
        // The cached locale is dropped only when its language code appears in the new set.
        // resolveUserLocale then skips that branch on later calls.
        if (userLocale != null && set.contains(userLocale.getLanguage())) {
            cachedLocale = null;
        }
        // During construction languageTag is still null, so this call takes setLocaleTag's
        // empty-tag path, falls back to fallbackLocale, and stores that as currentLocale and in
        // preferences.
        setLocaleTag(languageTag);
    }

    public final UserLocale findMatchingLocale(String str) {
        // With an empty delimiter set, StringTokenizer returns a non-empty string as one token,
        // and an empty string yields no tokens.
        StringTokenizer tokenizer = new StringTokenizer(str, "");
        UserLocale[] requested;
        // No tokens means an empty array, which reaches the early null return below.
        if (tokenizer.countTokens() < 1) {
            requested = new UserLocale[0];
        } else {
            requested = new UserLocale[tokenizer.countTokens()];
            int index = 0;
            while (tokenizer.hasMoreTokens()) {
                // The index is advanced before logging, so the debug line numbers parsed entries
                // from 1 while the array is filled from 0.
                UserLocale parsed = new UserLocale(tokenizer.nextToken());
                int next = index + 1;
                requested[index] = parsed;
                if (Log.debugEnabled) {
                    String message = new StringBuilder(msgParsedLocalePrefix).append(next).append("").append(parsed).toString();
                    Log.debug(logTag, message);
                }
                index = next;
            }
        }
        UserLocale bestMatch = null;
        // setLocaleTag relies on this null result to choose fallbackLocale, for example when it
        // passes the empty string for a blank tag.
        if (requested.length < 1) {
            Log.warn(logTag, msgNoLocales);
            return null;
        }
        // An exact match wins; otherwise the first partial match is kept.
        for (int i2 = 0; i2 < requested.length; i2++) {
            if (Log.debugEnabled) {
                String message = new StringBuilder(msgRequestedLocalePrefix).append(i2).append(logSeparator).append(requested[i2]).toString();
                Log.debug(logTag, message);
            }
            // Each requested locale is compared with every list entry in list order. A later
            // requested locale can still return an exact match after an earlier one has already
            // set bestMatch.
            for (int i3 = 0; i3 < this.localeList.size(); i3++) {
                UserLocale candidate = this.localeList.get(i3);
                if (Log.debugEnabled) {
                    String message = new StringBuilder(msgSupportedLocalePrefix).append(i3).append(logSeparator).append(candidate).toString();
                    Log.debug(logTag, message);
                }
                UserLocale current = requested[i2];
                // An entry counts as a candidate if it equals the requested locale or passes
                // matchesLanguage; the null check skips any empty slot in the array.
                if (current != null && (current.equals(candidate) || requested[i2].matchesLanguage(candidate))) {
                    if (Log.debugEnabled) {
                        String message = new StringBuilder(msgPartialMatchPrefix).append(i3).append(logSeparator).append(candidate).toString();
                        Log.debug(logTag, message);
                    }
                    if (requested[i2].equals(candidate)) {
                        if (Log.debugEnabled) {
                            String message = new StringBuilder(msgExactMatchPrefix).append(i3).append(logSeparator).append(candidate).toString();
                            Log.debug(logTag, message);
                        }
                        return candidate;
                    }
                    if (bestMatch == null) {
                        bestMatch = candidate;
                    }
                }
            }
        }
        if (Log.debugEnabled) {
            String message = new StringBuilder(msgBestMatchPrefix).append(bestMatch).toString();
            Log.debug(logTag, message);
        }
        return bestMatch;
    }

    /**
     * Normalizes the tag, records it, resolves it to a list entry or the fallback, then publishes
     * the result to the static currentLocale, preferences and the logger context.
     */
    public final void setLocaleTag(String str) {
        Log.debug(logTag, msgSetLocaleTag, str);
        // Null and whitespace-only tags both become "", so findMatchingLocale sees no tokens and
        // returns null.
        if (str == null || "".equals(str.trim())) {
            Log.info(logTag, msgEmptyLocaleTag);
            str = "";
        }
        // The normalized tag, not the original, is recorded, so a later updateSupportedLocales
        // reapplies "" rather than null.
        languageTag = str;
        UserLocale matchingLocale = findMatchingLocale(str);
        if (matchingLocale == null) {
            String message = new StringBuilder(msgNoMatchPrefix).append(str).append(msgNoMatchFallback).append(this.fallbackLocale).toString();
            Log.warn(logTag, message);
            matchingLocale = this.fallbackLocale;
        }
        // The unchanged or changed check affects only logging; currentLocale is reassigned below
        // in both cases.
        UserLocale userLocale = currentLocale;
        if (userLocale != null && userLocale.equals(matchingLocale)) {
            if (Log.debugEnabled) {
                LogUtils.appendAndLog(new StringBuilder(msgLocaleUnchangedPrefix), currentLocale.tag, logTag);
            }
        } else if (Log.debugEnabled) {
            String message = new StringBuilder(msgLocaleChangedPrefix).append(currentLocale).append(msgLocaleChangedTo).append(matchingLocale).toString();
            Log.debug(logTag, message);
        }
        currentLocale = matchingLocale;
        if (matchingLocale != null) {
            // The stored value is the entry's tag, which the constructor and resolveUserLocale
            // later parse back into a UserLocale.
            PreferenceUtils.putString(context, prefKeyUserLocale, matchingLocale.tag);
            // Adds a UiLocale context carrying only the language code, alongside the DeviceLocale
            // context the constructor adds.
            Logger.INSTANCE.addContext(new UiLocale(matchingLocale.getLanguage()));
        } else {
            // Reached only when both the match and fallbackLocale are null; the stored tag is then
            // removed, so resolveUserLocale no longer finds it.
            PreferenceUtils.remove(context, prefKeyUserLocale);
        }
    }

    /**
     * Compares only the language code with the supported set. Entries that share a language but
     * differ in country all give the same answer.
     */
    public final boolean isSupportedLocale(UserLocale userLocale) {
        return supportedLocaleTags.contains(userLocale.getLanguage());
    }

    /**
     * Field initializers have already built localeList and set fallbackLocale when this body runs,
     * so context is still unset during that first build.
     */
    public UserLocaleManager(Context context2) {
        context = context2;
        Log.debug(logTag, msgDeviceLocales, new Object[]{UserLocale.getSystemLocales(context2)});
        deviceLanguage = getDeviceLocale().getLanguage();
        // The language code falls back to English when it is null.
        if (deviceLanguage == null) {
            deviceLanguage = Locale.ENGLISH.getLanguage();
        }
        Logger.INSTANCE.addContext(new DeviceLocale(deviceLanguage));
        // Reads the stored tag before updateSupportedLocales runs, because that call may clear
        // cachedLocale and write a new tag.
        String storedTag = PreferenceUtils.getString(context2, prefKeyUserLocale, (String) null);
        if (storedTag != null) {
            cachedLocale = new UserLocale(storedTag);
        }
        // With no stored set, updateSupportedLocales is not called. currentLocale then stays as it
        // was until setLocaleTag or updateSupportedLocales is called.
        Set<String> storedTags = PreferenceUtils.getLocaleTags(context2);
        if (storedTags != null) {
            updateSupportedLocales(storedTags);
        }
    }

    /**
     * With true, the method first runs itself with false and then repeats every assignment. Either
     * way each field ends up holding the result of its own decode call.
     */
    public static void initLogStrings(boolean z2) {
        if (z2) {
            initLogStrings(false);
        }
        // No assignment reads another field, so their order here has no effect on the results.
        lang1Name2 = StringDecoder2.decode("");
        lang4Name = StringDecoder2.decode("");
        nameFrench = StringDecoder2.decode("");
        lang10Code = StringDecoder2.decode("");
        msgParsedLocalePrefix = StringDecoder2.decode("");
        msgSupportedLocalePrefix = StringDecoder2.decode("");
        msgSetLocaleTag = StringDecoder2.decode("");
        msgEmptyLocaleTag = StringDecoder2.decode("");
        msgReadingStoredLocale = StringDecoder2.decode("");
        msgUsingDeviceLocale = StringDecoder2.decode("");
        msgLocaleChangedTo = StringDecoder2.decode("");
        lang1Name1 = StringDecoder2.decode("");
        lang8Code = StringDecoder2.decode("");
        msgRequestedLocalePrefix = StringDecoder2.decode("");
        lang2Code = StringDecoder2.decode("");
        lang6Name = StringDecoder2.decode("");
        lang2Country2 = StringDecoder2.decode("");
        lang3Name = StringDecoder2.decode("");
        lang1Name = StringDecoder2.decode("");
        lang17Name = StringDecoder2.decode("");
        prefKeyUserLocale = StringDecoder2.decode("");
        lang11Code = StringDecoder2.decode("");
        lang24Code = StringDecoder2.decode("");
        msgPartialMatchPrefix = StringDecoder2.decode("");
        lang7Name = StringDecoder2.decode("");
        logTag = StringDecoder2.decode("");
        msgStoredLocalePrefix = StringDecoder2.decode("");
        lang16Code = StringDecoder2.decode("");
        msgDownloadProgressSeparator = StringDecoder2.decode("");
        lang22Code = StringDecoder2.decode("");
        msgUsingStoredLocale = StringDecoder2.decode("");
        lang2Country1 = StringDecoder2.decode("");
        prefKeyOverrideCountry = StringDecoder2.decode("");
        nameChineseSimplified = StringDecoder2.decode("");
        logSeparator = StringDecoder2.decode("");
        lang20Code = StringDecoder2.decode("");
        msgUsingOverrideLocale = StringDecoder2.decode("");
        msgUsingCurrentLocale = StringDecoder2.decode("");
        lang6Code = StringDecoder2.decode("");
        lang23Name = StringDecoder2.decode("");
        lang19Code = StringDecoder2.decode("");
        englishCountry1 = StringDecoder2.decode("");
        lang20Name = StringDecoder2.decode("");
        msgNoMatchFallback = StringDecoder2.decode("");
        lang21Name = StringDecoder2.decode("");
        nameKorean = StringDecoder2.decode("");
        simplifiedCountry2 = StringDecoder2.decode("");
        traditionalCountry1 = StringDecoder2.decode("");
        msgNoLocales = StringDecoder2.decode("");
        englishCountry4 = StringDecoder2.decode("");
        nameEnglishUk = StringDecoder2.decode("");
        lang14Code = StringDecoder2.decode("");
        msgDownloadProgressPrefix = StringDecoder2.decode("");
        lang7Code = StringDecoder2.decode("");
        nameFrenchCanada = StringDecoder2.decode("");
        lang14Name = StringDecoder2.decode("");
        lang18Code = StringDecoder2.decode("");
        nameGerman = StringDecoder2.decode("");
        msgDownloadError = StringDecoder2.decode("");
        lang1Code = StringDecoder2.decode("");
        lang15Name = StringDecoder2.decode("");
        lang8Name = StringDecoder2.decode("");
        lang21Code = StringDecoder2.decode("");
        lang2Name2 = StringDecoder2.decode("");
        lang19Name = StringDecoder2.decode("");
        nameEnglish = StringDecoder2.decode("");
        englishName3 = StringDecoder2.decode("");
        lang15Code = StringDecoder2.decode("");
        lang12Code = StringDecoder2.decode("");
        lang4Code = StringDecoder2.decode("");
        englishCountry2 = StringDecoder2.decode("");
        lang5Name = StringDecoder2.decode("");
        nameChineseTraditional = StringDecoder2.decode("");
        traditionalCountry3 = StringDecoder2.decode("");
        lang1Country2 = StringDecoder2.decode("");
        msgUsingCachedLocale = StringDecoder2.decode("");
        englishName4 = StringDecoder2.decode("");
        msgLocaleChangedPrefix = StringDecoder2.decode("");
        nameEnglishUs = StringDecoder2.decode("");
        traditionalCountry2 = StringDecoder2.decode("");
        msgDeviceLocales = StringDecoder2.decode("");
        nameJapanese = StringDecoder2.decode("");
        nameItalian = StringDecoder2.decode("");
        lang23Code = StringDecoder2.decode("");
        lang24Name = StringDecoder2.decode("");
        simplifiedCountry1 = StringDecoder2.decode("");
        lang5Code = StringDecoder2.decode("");
        prefKeyOverrideLanguage = StringDecoder2.decode("");
        lang2Name1 = StringDecoder2.decode("");
        lang13Name = StringDecoder2.decode("");
        lang1Country1 = StringDecoder2.decode("");
        lang10Name = StringDecoder2.decode("");
        lang3Code = StringDecoder2.decode("");
        lang2Name = StringDecoder2.decode("");
        englishCountry3 = StringDecoder2.decode("");
        lang9Name = StringDecoder2.decode("");
        msgBestMatchPrefix = StringDecoder2.decode("");
        lang9Code = StringDecoder2.decode("");
        msgExactMatchPrefix = StringDecoder2.decode("");
        msgNoMatchPrefix = StringDecoder2.decode("");
        lang11Name = StringDecoder2.decode("");
        lang22Name = StringDecoder2.decode("");
        lang13Code = StringDecoder2.decode("");
        englishName2 = StringDecoder2.decode("");
        lang16Name = StringDecoder2.decode("");
        tagJoinSeparator = StringDecoder2.decode("");
        msgDownloadFailure = StringDecoder2.decode("");
        lang12Name = StringDecoder2.decode("");
        lang18Name = StringDecoder2.decode("");
        lang17Code = StringDecoder2.decode("");
        englishName1 = StringDecoder2.decode("");
        msgLocaleUnchangedPrefix = StringDecoder2.decode("");
    }
}
