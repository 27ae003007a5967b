package app.deviceauth;

import app.context.MslStore;
import app.msl.codec.EncoderFactory;
import zalsania.ZalsaNiaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PayloadBuilder {
    public Set tags;
    public MslStore settings;
    public ArrayList extraValues;
    public ArrayList values;
    public ArrayList extraKeys;
    public EncoderFactory options;
    public ArrayList keys;
    public ZalsaNiaData metadata;

    public static String keyPrefixI = StringDecoder.decodeWithKeyA("");

    public static String keyPrefixJ = StringDecoder.decodeWithKeyA("");

    public static String keyPrefixK = StringDecoder.decodeWithKeyA("");

    public static String keyPrefixL = StringDecoder.decodeWithKeyA("");

    public static String keyPrefixM = StringDecoder.decodeWithKeyA("");

    public static String keyPrefixN = StringDecoder.decodeWithKeyA("");

    public static String keyPrefixO = StringDecoder.decodeWithKeyA("");

    public static String keyPrefixP = StringDecoder.decodeWithKeyA("");

    public static String keyPrefixQ = StringDecoder.decodeWithKeyA("");

    public static String sectionStartR;

    public static String sectionStartS;

    public static String sectionStartT;

    public static String sectionStartU;

    public static String sectionStartV;

    static {
        StringDecoder.decodeWithKeyA("");
        StringDecoder.decodeWithKeyA("");
        sectionStartR = StringDecoder.decodeWithKeyA("");
        sectionStartS = StringDecoder.decodeWithKeyA("");
        sectionStartT = StringDecoder.decodeWithKeyA("");
        sectionStartU = StringDecoder.decodeWithKeyA("");
        sectionStartV = StringDecoder.decodeWithKeyA("");
    }

    public final PayloadConfig build() {
        int count;
        if (this.keys == null) {
            count = 0;
        } else {
            count = this.keys.size();
        }

        Map keyMap;
        if (count != 0) {
            if (count != 1) {
                int capacity;
                if (this.keys.size() < 1073741824) {
                    capacity = this.keys.size() + 1;
                    capacity += (this.keys.size() - 3) / 3;
                } else {
                    capacity = Integer.MAX_VALUE;
                }

                LinkedHashMap<Object, Object> ordered = new LinkedHashMap<>(capacity);

                for (int i = 0; i < this.keys.size(); ++i) {
                    ordered.put(this.keys.get(i), this.values.get(i));
                }

                keyMap = Collections.unmodifiableMap(ordered);
            } else {
                keyMap = Collections.singletonMap(this.keys.get(0), this.values.get(0));
            }
        } else {
            keyMap = Collections.emptyMap();
        }

        if (this.extraKeys == null) {
            count = 0;
        } else {
            count = this.extraKeys.size();
        }

        Map extraKeyMap;
        if (count != 0) {
            if (count != 1) {
                int capacity;
                if (this.extraKeys.size() < 1073741824) {
                    capacity = this.extraKeys.size() + 1;
                    capacity += (this.extraKeys.size() - 3) / 3;
                } else {
                    capacity = Integer.MAX_VALUE;
                }

                LinkedHashMap<Object, Object> ordered = new LinkedHashMap<>(capacity);

                for (int i = 0; i < this.extraKeys.size(); ++i) {
                    ordered.put(this.extraKeys.get(i), this.extraValues.get(i));
                }

                extraKeyMap = Collections.unmodifiableMap(ordered);
            } else {
                extraKeyMap = Collections.singletonMap(this.extraKeys.get(0), this.extraValues.get(0));
            }
        } else {
            extraKeyMap = Collections.emptyMap();
        }

        ZalsaNiaData metadata = this.metadata;
        MslStore settings = this.settings;
        EncoderFactory options = this.options;
        Set tags = this.tags;
        return new PayloadConfig(metadata, keyMap, extraKeyMap, settings, options, tags);
    }

    public final void addMappings(HashMap mappings) {
        if (this.keys == null) {
            this.keys = new ArrayList();
            this.values = new ArrayList();
        }

        Set entries = mappings.entrySet();

        for (Object o : entries) {
            Map.Entry entry = (Map.Entry) o;
            this.keys.add(entry.getKey());
            this.values.add(entry.getValue());
        }
    }

    public final void addExtraMappings(HashMap mappings) {
        if (this.extraKeys == null) {
            this.extraKeys = new ArrayList();
            this.extraValues = new ArrayList();
        }

        Set entries = mappings.entrySet();

        for (Object o : entries) {
            Map.Entry entry = (Map.Entry) o;
            this.extraKeys.add(entry.getKey());
            this.extraValues.add(entry.getValue());
        }
    }

    @Override
    public final String toString() {
        Object none = null;
        return sectionStartR + none + keyPrefixM + none + keyPrefixK + none + keyPrefixJ + none + keyPrefixN + this.metadata + keyPrefixO + this.keys + sectionStartV + this.values + keyPrefixL + this.extraKeys + keyPrefixP + this.extraValues + sectionStartT + this.settings + keyPrefixI + none + keyPrefixQ + none + sectionStartS + this.options + sectionStartU + this.tags + "";
    }
}
