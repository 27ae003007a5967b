/*
 * Pairs an achievement database entry with the achievement source it belongs to.
 */
package app.achievements2;

import com.netflix.games.progression.achievements.db.AchievementEntry;

public interface AchievementEntrySource {
    AchievementEntry getEntry();

    app.achievements3.AchievementSource getSession();
}
