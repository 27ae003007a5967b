package com.netflix.mediaclient.util.l10n;

import android.content.Context;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A language the SDK can show: its language code, optional country, display name and the
 * language tag ("pt-BR", or "fr" without a country) it is stored and matched by.
 */
public final class UserLocale {
    private final String language;
    private final String country;
    private final String name;
    public final String tag;

    public UserLocale(String language, String country, String name) {
        this.language = language == null ? "" : language.trim().toLowerCase(Locale.ROOT);
        this.country = country == null || country.trim().isEmpty() ? null : country.trim().toUpperCase(Locale.ROOT);
        this.name = name;
        this.tag = this.country == null ? this.language : this.language + "-" + this.country;
    }

    /** Parses a language tag such as "pt-BR", "pt_BR" or "fr". */
    public UserLocale(String tag) {
        this(part(tag, 0), part(tag, 1), null);
    }

    private static String part(String tag, int index) {
        if (tag == null) return null;
        String[] parts = tag.trim().split("[-_]");
        return index < parts.length ? parts[index] : null;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }

    /** True when both name the same language, whatever their countries. */
    public boolean matchesLanguage(UserLocale other) {
        return other != null && language.equals(other.language);
    }

    /** The device's locales, in the user's order of preference. */
    public static List<UserLocale> getSystemLocales(Context context) {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        List<UserLocale> result = new ArrayList<>();
        for (int i = 0; i < locales.size(); i++) {
            Locale locale = locales.get(i);
            result.add(new UserLocale(locale.getLanguage(), locale.getCountry(), locale.getDisplayLanguage()));
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserLocale)) return false;
        return tag.equals(((UserLocale) other).tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        return tag;
    }
}
