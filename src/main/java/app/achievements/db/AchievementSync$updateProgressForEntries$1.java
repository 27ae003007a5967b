package app.achievements.db;

import com.netflix.games.progression.achievements.db.AchievementEntry;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The continuation of AchievementSync.updateProgressForEntries (the compiler's AchievementSync$updateProgressForEntries$1): the state machine's label, the
 * resumed value and the locals it keeps across a suspension; resuming re-enters updateProgressForEntries with it.
 */
public final class AchievementSync$updateProgressForEntries$1 extends ContinuationImpl {
    public Object result;
    public int label;
    public AchievementDao2 dao;
    public String tag;
    public Object results;
    public Iterator iterator;
    public Object collection;
    public int index;

    public AchievementSync$updateProgressForEntries$1(Continuation continuation) {
        super(continuation);
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AchievementSync.updateProgressForEntries(null, null, null, 0, this);
    }
}
