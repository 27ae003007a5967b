package achievement.notification;

import com.netflix.cl.model.game.AchievementMetadata;
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement;
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementStatus;

import java.util.ArrayList;
import java.util.List;

public final class AchievementMetadataFactory {
    public final String identifier;

    public AchievementMetadataFactory(String identifier) {
        this.identifier = identifier;
    }

    /** The CL tracking context of the banner's events: the source's identifier. */
    public String getTrackingContext() {
        return identifier;
    }

    public static AchievementMetadata createMetadata(List<Achievement> achievements) {
        if (achievements == null || achievements.isEmpty()) {
            return null;
        } else {
            List<Achievement> unlocked = new ArrayList<>();
            List<Achievement> locked = new ArrayList<>();

            for (Achievement achievement : achievements) {
                if (achievement.status instanceof AchievementStatus.Unlocked) {
                    unlocked.add(achievement);
                }

                if (achievement.status instanceof AchievementStatus.Locked) {
                    locked.add(achievement);
                }
            }

            List<String> ids = new ArrayList<>();

            for (Achievement achievement : unlocked) {
                String id = achievement.id;
                if (id != null) {
                    ids.add(id);
                }
            }

            String[] unlockedIds = ids.toArray(new String[0]);
            ids = new ArrayList<>();

            for (Achievement achievement : locked) {
                String id = achievement.id;
                if (id != null) {
                    ids.add(id);
                }
            }

            String[] lockedIds = ids.toArray(new String[0]);
            List<String> keys = new ArrayList<>();

            for (Achievement achievement : achievements) {
                String key = achievement.key;
                if (key != null) {
                    keys.add(key);
                }
            }

            String[] allKeys = keys.toArray(new String[0]);
            return new AchievementMetadata(unlockedIds, allKeys, lockedIds);
        }
    }
}
