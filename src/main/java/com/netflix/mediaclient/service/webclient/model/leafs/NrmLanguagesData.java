/*
 * Gson model for language data: the JSON keys "default", "tags" and "localizedNames" fill the
 * three instance fields. toString joins static labels with the field values, printing arrays with
 * Arrays.toString. It passes the builder, the localized names text and a closing brace to c.o.
 * decode turns encoded label strings into text by XOR against a character table built on first
 * use. The static initializer fills the labels through decode.
 */
package com.netflix.mediaclient.service.webclient.model.leafs;

import androidx.activity.result.c;
import androidx.fragment.app.q_2;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class NrmLanguagesData
{
    public static char[] decodeTable;
    @SerializedName("default")
    public String defaultLanguage;
    @SerializedName("localizedNames")
    public String[] localizedNames;
    @SerializedName("tags")
    public String[] tags;
    static String tagsLabel;
    static String localizedLabel;
    static String defaultLabel;
    
    public static void initStrings(final boolean b) {
        if (b) {
            initStrings(false);
        }
        NrmLanguagesData.localizedLabel = decode("");
        NrmLanguagesData.tagsLabel = decode("");
        NrmLanguagesData.defaultLabel = decode("");
    }
    
    @Override
    public final String toString() {
        return c.o(new StringBuilder(NrmLanguagesData.defaultLabel).append(this.defaultLanguage).append(NrmLanguagesData.tagsLabel).append(Arrays.toString(this.tags)).append(NrmLanguagesData.localizedLabel), Arrays.toString(this.localizedNames), '}');
    }
    
    // Decodes an obfuscated string by XOR against a lazily built table
    public static String decode(String copyValueOf) {
        if (NrmLanguagesData.decodeTable == null) {
            // Built once and reused by every later call; all 32767 entries are filled in this
            // loop.
            NrmLanguagesData.decodeTable = new char[32767];
            int i = 0;
            int n = 3;
            while (i < 32767) {
                // Each entry is derived from the previous one, so the table must be filled in
                // order from index 0.
                n = q_2.e(n, n ^ i, 17, 63);
                NrmLanguagesData.decodeTable[i] = (char)n;
                ++i;
            }
        }
        // Position j uses table entry j, so input longer than 32767 characters throws
        // ArrayIndexOutOfBoundsException.
        final char[] array = new char[copyValueOf.length()];
        final char[] charArray = copyValueOf.toCharArray();
        for (int j = 0; j < copyValueOf.length(); ++j) {
            // The new array starts zero-filled, so += here acts as plain assignment of the XOR
            // result.
            array[j] += (char)(charArray[j] ^ NrmLanguagesData.decodeTable[j]);
        }
        copyValueOf = String.copyValueOf(array);
        return copyValueOf;
    }
    
    static {
        initStrings(false);
    }
}
