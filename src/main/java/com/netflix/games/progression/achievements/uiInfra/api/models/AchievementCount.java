/*
 * Immutable pair of unlocked and total achievement counts with value equality: two instances are
 * equal exactly when both counts match, and hashCode combines the same two fields. The text that
 * toString uses comes from two static strings. The static initializer fills them through
 * Achievement.decode after it sets Achievement.decodeKey.
 */
package com.netflix.games.progression.achievements.uiInfra.api.models;

import androidx.activity.result.c;

/**
 * A data structure to hold the count of unlocked and total count.
 */
public final class AchievementCount
{
    /**
     * Unlocked achievements count
     */
    public final int unlocked;

    /**
     * Total achievements count
     */
    public final int total;

    public AchievementCount (int unlocked, int total)
    {
        this.unlocked = unlocked;
        this.total = total;
    }

    static String toStringPrefix;
    static String toStringSuffix;
    static
    {
        // Assigned before initStrings, so the key is already set when the decode calls run.
        Achievement.decodeKey = 6221;
        initStrings(false);
    }

    public static void initStrings(boolean forceInitCall)
    {
        // With true, the method calls itself once with false and then assigns both fields again,
        // so the end state matches a call with false.
        if (forceInitCall)
        {
            initStrings(false);
        }
        toStringPrefix     = Achievement.decode("");
        toStringSuffix     = Achievement.decode("");
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof AchievementCount))
        {
            return false;
        }

        AchievementCount that = (AchievementCount) other;
        if (unlocked != that.unlocked)
        {
            return false;
        }
        if (total != that.total)
        {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        // Integer.hashCode returns the int itself, so unlocked 2 and total 5 give 31*2+5 = 67.
        int result = 31 *
                Integer.hashCode (unlocked) +
                Integer.hashCode(total);
        return result;
    }

    @Override
    public final String toString()
    {
                // The builder holding the prefix, unlocked and suffix goes to c.n together with
                // total and a closing parenthesis character.
                return c.n(new StringBuilder(toStringPrefix)
                        .append(unlocked)
                        .append(toStringSuffix),
                        total,
                        ')');
    }
}
