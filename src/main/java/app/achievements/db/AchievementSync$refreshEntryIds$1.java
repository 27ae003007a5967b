package app.achievements.db;

import com.netflix.games.progression.achievements.db.AchievementEntry;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The continuation of AchievementSync.refreshEntryIds (the compiler's AchievementSync$refreshEntryIds$1): the state machine's label, the
 * resumed value and the locals it keeps across a suspension; resuming re-enters refreshEntryIds with it.
 */
public final class AchievementSync$refreshEntryIds$1 extends ContinuationImpl {
    public Object result;
    public int label;
    public AchievementDao2 dao;
    public String tag;
    public Object results;
    public Iterator iterator;
    public Object collection;
    public int index;

    public AchievementSync$refreshEntryIds$1(Continuation continuation) {
        super(continuation);
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AchievementSync.refreshEntryIds(null, null, null, 0, this);
    }
}
