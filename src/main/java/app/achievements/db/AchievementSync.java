/*
 * Three suspending routines drive per-entry database work for achievement entries through a DAO.
 * Two of them walk a list and, for each entry's b value, submit an EntryUpdateCallable built with
 * the same tag and number, differing only in its final flag argument. mergeEntries looks up the
 * stored row for each incoming entry through EntryQuery, combines the two when their statuses
 * differ, and then hands the whole merged array to a single MergeLambda write. Each routine is a
 * state machine: locals are saved into its continuation frame before every call that may suspend,
 * and restored from it by label when the frame is resumed.
 */
package app.achievements.db;

import android.os.CancellationSignal;

import com.netflix.games.progression.achievements.db.AchievementEntry;

import app.tasks.MergeLambda;
import app.update.EntryUpdateCallable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ranges.RangesKt;

/**
 * Holds only static members, so the routines are called on the class itself; the abstract modifier
 * keeps it from being instantiated.
 */
public abstract class AchievementSync {
    public static String insertSql;
    /**
     * Message for the IllegalStateException thrown when a frame arrives with a label its method
     * has no state for.
     */
    public static String unexpectedStateMessage;
    public static String keySql;
    public static String lockSql;
    public static String tempSql;
    public static String endSql;
    public static String updateSql;
    public static String prefixText;
    public static String touchSql;
    public static String refreshSql;
    public static String separatorText;
    public static String clearSql;
    public static String tagSql;
    public static String suffixText;
    public static String insertSql2;
    public static String countSql;
    public static String unlockSql;
    public static String sortSql;
    public static String deleteSql;
    /**
     * The lookup SQL that mergeEntries prepares with two bound arguments, id first and key second.
     */
    public static String selectEntrySql;
    public static String rowSql;
    public static String selectAllSql;
    public static String hashSql;

    static {
        // The seed is assigned first, before every decode call in this block; EntryQuery's
        // initializer assigns the same value before its own decodes.
        StringDecoder.seed = 1753;
        insertSql = StringDecoder.decode("");
        keySql = StringDecoder.decode("");
        lockSql = StringDecoder.decode("");
        StringDecoder.decode("");
        tempSql = StringDecoder.decode("");
        StringDecoder.decode("");
        endSql = StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        updateSql = StringDecoder.decode("");
        prefixText = StringDecoder.decode("");
        touchSql = StringDecoder.decode("");
        refreshSql = StringDecoder.decode("");
        separatorText = StringDecoder.decode("");
        StringDecoder.decode("");
        clearSql = StringDecoder.decode("");
        tagSql = StringDecoder.decode("");
        suffixText = StringDecoder.decode("");
        StringDecoder.decode("");
        selectEntrySql = StringDecoder.decode("");
        insertSql2 = StringDecoder.decode("");
        StringDecoder.decode("");
        countSql = StringDecoder.decode("");
        StringDecoder.decode("");
        unlockSql = StringDecoder.decode("");
        sortSql = StringDecoder.decode("");
        unexpectedStateMessage = StringDecoder.decode("");
        deleteSql = StringDecoder.decode("");
        rowSql = StringDecoder.decode("");
        selectAllSql = StringDecoder.decode("");
        hashSql = StringDecoder.decode("");
    }

    /**
     * Runs one update per list entry, in list order, awaiting each before starting the next, and
     * gives every update the same tag and i. Returns Unit when all are done, or the suspension
     * marker when a call suspends; the caller later resumes the same frame. An empty list makes no
     * database call.
     */
    public static Object updateProgressForEntries(AchievementDao2 achievementDao, String str, List<AchievementEntry> list, int i, Continuation<? super Unit> continuation) {
        AchievementSync$updateProgressForEntries$1 achievementSync$updateProgressForEntries$1;
        // Reuse the continuation when resuming, otherwise start a new one.
        reuse:
        {
            if (continuation instanceof AchievementSync$updateProgressForEntries$1) {
                achievementSync$updateProgressForEntries$1 = (AchievementSync$updateProgressForEntries$1) continuation;
                int label = achievementSync$updateProgressForEntries$1.label;
                // A set sign bit on the label marks this call as a resumption of the frame, and
                // removing it recovers the saved state number; without the bit, or for another
                // continuation type, a fresh frame wraps the caller's continuation.
                if ((label & Integer.MIN_VALUE) != 0) {
                    achievementSync$updateProgressForEntries$1.label = label - Integer.MIN_VALUE;
                    break reuse;
                }
            }
            achievementSync$updateProgressForEntries$1 = new AchievementSync$updateProgressForEntries$1(continuation);
        }
        // result carries what the suspended call finished with; throwOnFailure rethrows it if it
        // holds a failure, so a failed update ends the loop.
        Object obj = achievementSync$updateProgressForEntries$1.result;
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = achievementSync$updateProgressForEntries$1.label;
        Iterator iterator;
        Collection collection;
        String str2;
        AchievementDao2 achievementDao2;
        // State 0 is a fresh start, state 1 means an update call suspended and has now finished,
        // and any other label is invalid.
        if (label != 0) {
            if (label != 1) {
                throw new IllegalStateException(AchievementSync.unexpectedStateMessage);
            }
            // Restoring the saved iterator lets the loop carry on from the entry after the one
            // that suspended instead of starting over.
            i = achievementSync$updateProgressForEntries$1.index;
            Collection collection2 = (Collection) achievementSync$updateProgressForEntries$1.collection;
            iterator = achievementSync$updateProgressForEntries$1.iterator;
            collection = (Collection) achievementSync$updateProgressForEntries$1.results;
            str2 = achievementSync$updateProgressForEntries$1.tag;
            achievementDao2 = achievementSync$updateProgressForEntries$1.dao;
            ResultKt.throwOnFailure(obj);
            // The update that suspended never reached the add at the bottom of the loop, so its
            // Unit is recorded here to keep one result per processed entry.
            collection2.add(Unit.INSTANCE);
        } else {
            ResultKt.throwOnFailure(obj);
            // collectionSizeOrDefault returns the list's size here, since a List is a Collection;
            // for three entries the results list is presized to 3.
            collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            iterator = list.iterator();
            achievementDao2 = achievementDao;
            str2 = str;
        }
        while (iterator.hasNext()) {
            // Only the entry's b value is used; it goes to EntryUpdateCallable together with the
            // tag, i and the final argument 1, which is the only difference from refreshEntryIds.
            String key = ((AchievementEntry) iterator.next()).b;
            // All loop state, and label 1, is written to the frame before the call, because a
            // suspending call returns at once and the method is later re-entered with only what
            // the frame holds.
            achievementSync$updateProgressForEntries$1.dao = achievementDao2;
            achievementSync$updateProgressForEntries$1.tag = str2;
            achievementSync$updateProgressForEntries$1.results = collection;
            achievementSync$updateProgressForEntries$1.iterator = iterator;
            achievementSync$updateProgressForEntries$1.collection = collection;
            achievementSync$updateProgressForEntries$1.index = i;
            achievementSync$updateProgressForEntries$1.label = 1;
            AchievementDao achievementDao3 = (AchievementDao) achievementDao2;
            // When the result is the suspension marker the method returns it unchanged; otherwise
            // the update finished synchronously and the loop continues in the same call.
            if (com.bumptech.glide.c.h(achievementDao3.roomDatabase, new EntryUpdateCallable(achievementDao3, str2, i, key, 1), achievementSync$updateProgressForEntries$1) == coroutine_suspended) {
                return coroutine_suspended;
            }
            collection.add(Unit.INSTANCE);
        }
        return Unit.INSTANCE;
    }

    /**
     * Looks up the stored row for each incoming entry by its a_3 and b values, one lookup at a
     * time in array order, builds a merged entry for each, then writes all of them in one final
     * call. Labels are 0 at start, 1 after a lookup and 2 after the final write. An empty array
     * skips the lookups but still makes the write, with an empty array.
     */
    public static Object mergeEntries(AchievementDao2 achievementDao, AchievementEntry[] achievementEntryArr, Continuation<? super Unit> continuation) {
        AchievementEntry[] achievementEntryArr2 = achievementEntryArr;
        AchievementSync$mergeEntries$1 achievementSync$mergeEntries$1;
        // Reuse the continuation when resuming, otherwise start a new one.
        reuse:
        {
            if (continuation instanceof AchievementSync$mergeEntries$1) {
                achievementSync$mergeEntries$1 = (AchievementSync$mergeEntries$1) continuation;
                int label = achievementSync$mergeEntries$1.label;
                if ((label & Integer.MIN_VALUE) != 0) {
                    achievementSync$mergeEntries$1.label = label - Integer.MIN_VALUE;
                    break reuse;
                }
            }
            achievementSync$mergeEntries$1 = new AchievementSync$mergeEntries$1(continuation);
        }
        Object obj = achievementSync$mergeEntries$1.result;
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = achievementSync$mergeEntries$1.label;
        int length;
        AchievementDao2 achievementDao2;
        int index;
        Collection collection;
        if (label != 0) {
            if (label != 1) {
                if (label != 2) {
                    throw new IllegalStateException(AchievementSync.unexpectedStateMessage);
                }
                // State 2 means the final write finished; only its failure, if any, matters, so
                // nothing else is restored.
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            }
            length = achievementSync$mergeEntries$1.length;
            int previousIndex = achievementSync$mergeEntries$1.index;
            Collection collection2 = (Collection) achievementSync$mergeEntries$1.collection;
            AchievementEntry achievementEntry = achievementSync$mergeEntries$1.entry;
            collection = (Collection) achievementSync$mergeEntries$1.results;
            achievementEntryArr2 = achievementSync$mergeEntries$1.entries;
            achievementDao2 = achievementSync$mergeEntries$1.dao;
            ResultKt.throwOnFailure(obj);
            // On resume the lookup's answer arrives as the frame result; it is null when
            // EntryQuery finds no row.
            AchievementEntry existingEntry = (AchievementEntry) obj;
            // Merge with the stored entry when their statuses differ.
            if (existingEntry != null) {
                AchievementStatus existingStatus = existingEntry.n;
                AchievementStatus status = achievementEntry.n;
                // Equal statuses, like a null stored entry, leave the incoming entry as it is.
                // Otherwise the entry whose status compares no lower is the base, and the larger
                // of the two o values and of the two p values, plus the incoming q value, go in as
                // the other arguments. For example, if the stored status compares higher, the
                // stored entry is the base but still takes the bigger o and p.
                if (existingStatus != status) {
                    achievementEntry = AchievementEntry.a(status.compareTo(existingStatus) >= 0 ? achievementEntry : existingEntry, null, null, null,
                            RangesKt.coerceAtLeast(achievementEntry.o, existingEntry.o), RangesKt.coerceAtLeast(achievementEntry.p, existingEntry.p), achievementEntry.q, 16383);
                }
            }
            collection2.add(achievementEntry);
            // The resumed entry is complete, so the loop restarts at the next position: suspending
            // on index 2 of 5 continues with index 3.
            index = previousIndex + 1;
        } else {
            ResultKt.throwOnFailure(obj);
            collection = new ArrayList<>(achievementEntryArr.length);
            length = achievementEntryArr.length;
            index = 0;
            achievementDao2 = achievementDao;
        }
        for (; index < length; index++) {
            AchievementEntry achievementEntry = achievementEntryArr2[index];
            String id = achievementEntry.a_3;
            String key = achievementEntry.b;
            achievementSync$mergeEntries$1.dao = achievementDao2;
            achievementSync$mergeEntries$1.entries = achievementEntryArr2;
            achievementSync$mergeEntries$1.results = collection;
            achievementSync$mergeEntries$1.entry = achievementEntry;
            achievementSync$mergeEntries$1.collection = collection;
            achievementSync$mergeEntries$1.index = index;
            achievementSync$mergeEntries$1.length = length;
            achievementSync$mergeEntries$1.label = 1;
            AchievementDao achievementDao3 = (AchievementDao) achievementDao2;
            // A new statement is built per entry, with the id bound to the first placeholder and
            // the key to the second; EntryQuery releases it after reading.
            androidx.room.RoomSQLiteQuery statement = androidx.room.A_2.b(2, AchievementSync.selectEntrySql);
            statement.bindString(1, id);
            statement.bindString(2, key);
            CancellationSignal cancellationSignal = new CancellationSignal();
            EntryQuery entryQuery = new EntryQuery(achievementDao3, statement);
            Object existing = com.bumptech.glide.c.g(achievementDao3.roomDatabase, cancellationSignal, entryQuery, achievementSync$mergeEntries$1);
            if (existing == coroutine_suspended) {
                return coroutine_suspended;
            }
            AchievementEntry existingEntry = (AchievementEntry) existing;
            // Merge with the stored entry when their statuses differ.
            if (existingEntry != null) {
                AchievementStatus existingStatus = existingEntry.n;
                AchievementStatus status = achievementEntry.n;
                if (existingStatus != status) {
                    achievementEntry = AchievementEntry.a(status.compareTo(existingStatus) >= 0 ? achievementEntry : existingEntry, null, null, null,
                            RangesKt.coerceAtLeast(achievementEntry.o, existingEntry.o), RangesKt.coerceAtLeast(achievementEntry.p, existingEntry.p),
                            achievementEntry.q, 16383);
                }
            }
            // Merged or incoming entries are collected in input order, one per array element.
            collection.add(achievementEntry);
        }
        // The merged entries are written only after every lookup has finished; Arrays.copyOf gives
        // the write a separate array of the same length.
        AchievementEntry[] array = (AchievementEntry[]) ((List) collection).toArray(new AchievementEntry[0]);
        AchievementEntry[] achievementEntryArr10 = Arrays.copyOf(array, array.length);
        // The label-2 path reads nothing but the result, so these references are cleared before
        // the last suspension and the frame no longer holds them while the write runs.
        achievementSync$mergeEntries$1.dao = null;
        achievementSync$mergeEntries$1.entries = null;
        achievementSync$mergeEntries$1.results = null;
        achievementSync$mergeEntries$1.entry = null;
        achievementSync$mergeEntries$1.collection = null;
        achievementSync$mergeEntries$1.label = 2;
        AchievementDao achievementDao4 = (AchievementDao) achievementDao2;
        // The DAO and the merged array go to MergeLambda with the first argument 4, and its result
        // is awaited like the lookups.
        if (com.bumptech.glide.c.h(achievementDao4.roomDatabase, new MergeLambda(4, achievementDao4, achievementEntryArr10), achievementSync$mergeEntries$1) == coroutine_suspended) {
            return coroutine_suspended;
        }
        return Unit.INSTANCE;
    }

    /**
     * Same loop as updateProgressForEntries, in list order with the same tag and i for every
     * entry, except that each EntryUpdateCallable gets 0 as its final argument. An empty list
     * makes no database call.
     */
    public static Object refreshEntryIds(AchievementDao2 achievementDao, String str, List<AchievementEntry> list, int i, Continuation<? super Unit> continuation) {
        AchievementSync$refreshEntryIds$1 achievementSync$refreshEntryIds$1;
        // Reuse the continuation when resuming, otherwise start a new one.
        reuse:
        {
            if (continuation instanceof AchievementSync$refreshEntryIds$1) {
                achievementSync$refreshEntryIds$1 = (AchievementSync$refreshEntryIds$1) continuation;
                int label = achievementSync$refreshEntryIds$1.label;
                if ((label & Integer.MIN_VALUE) != 0) {
                    achievementSync$refreshEntryIds$1.label = label - Integer.MIN_VALUE;
                    break reuse;
                }
            }
            achievementSync$refreshEntryIds$1 = new AchievementSync$refreshEntryIds$1(continuation);
        }
        Object obj = achievementSync$refreshEntryIds$1.result;
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = achievementSync$refreshEntryIds$1.label;
        Iterator iterator;
        Collection collection;
        String str3;
        AchievementDao2 achievementDao2;
        if (label != 0) {
            if (label != 1) {
                throw new IllegalStateException(AchievementSync.unexpectedStateMessage);
            }
            // Restores the loop state saved before the suspended call, so iteration continues with
            // the next entry.
            i = achievementSync$refreshEntryIds$1.index;
            Collection collection2 = (Collection) achievementSync$refreshEntryIds$1.collection;
            iterator = achievementSync$refreshEntryIds$1.iterator;
            collection = (Collection) achievementSync$refreshEntryIds$1.results;
            str3 = achievementSync$refreshEntryIds$1.tag;
            achievementDao2 = achievementSync$refreshEntryIds$1.dao;
            ResultKt.throwOnFailure(obj);
            collection2.add(Unit.INSTANCE);
        } else {
            ResultKt.throwOnFailure(obj);
            collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            iterator = list.iterator();
            achievementDao2 = achievementDao;
            str3 = str;
        }
        while (iterator.hasNext()) {
            String key = ((AchievementEntry) iterator.next()).b;
            achievementSync$refreshEntryIds$1.dao = achievementDao2;
            achievementSync$refreshEntryIds$1.tag = str3;
            achievementSync$refreshEntryIds$1.results = collection;
            achievementSync$refreshEntryIds$1.iterator = iterator;
            achievementSync$refreshEntryIds$1.collection = collection;
            achievementSync$refreshEntryIds$1.index = i;
            // Label 1 and the loop state are stored before the call, since a suspension returns
            // straight to the caller.
            achievementSync$refreshEntryIds$1.label = 1;
            AchievementDao achievementDao3 = (AchievementDao) achievementDao2;
            // Returns the suspension marker untouched when the update suspends; a synchronous
            // finish moves on to the next entry.
            if (com.bumptech.glide.c.h(achievementDao3.roomDatabase, new EntryUpdateCallable(achievementDao3, str3, i, key, 0), achievementSync$refreshEntryIds$1) == coroutine_suspended) {
                return coroutine_suspended;
            }
            collection.add(Unit.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
