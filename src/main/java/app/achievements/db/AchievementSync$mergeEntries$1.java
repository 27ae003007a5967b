package app.achievements.db;

import com.netflix.games.progression.achievements.db.AchievementEntry;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The continuation of AchievementSync.mergeEntries (the compiler's AchievementSync$mergeEntries$1): the state machine's label, the
 * resumed value and the locals it keeps across a suspension; resuming re-enters mergeEntries with it.
 */
public final class AchievementSync$mergeEntries$1 extends ContinuationImpl {
    public Object result;
    public int label;
    public AchievementDao2 dao;
    public AchievementEntry[] entries;
    public Object results;
    public AchievementEntry entry;
    public Object collection;
    public int index;
    public int length;

    public AchievementSync$mergeEntries$1(Continuation continuation) {
        super(continuation);
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AchievementSync.mergeEntries(null, null, this);
    }
}
