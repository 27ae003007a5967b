// Stand-in for the Helpshift support service (its SDK and backend are not served): records what
// the game's support code asked of it: screens shown, users logged in/out, events, requests.
package com.helpshift.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SupportService {
    /** One thing asked of the service: a kind ("show", "login", "logout", "event", "request"), a name and data. */
    public static final class Record {
        public final String kind;
        public final String name;
        public final Map<?, ?> data;

        Record(String kind, String name, Map<?, ?> data) {
            this.kind = kind;
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return kind + " " + name + " " + data;
        }
    }

    private static final List<Record> records = Collections.synchronizedList(new ArrayList<>());

    private SupportService() {
    }

    public static void record(String kind, String name, Map<?, ?> data) {
        records.add(new Record(kind, name, data));
    }

    public static List<Record> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    public static void clear() {
        records.clear();
    }
}
