package app.achievements.db;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * The achievements DAO implementation as Room's compiler names it (the first commit's *_Impl classes are written
 * out by hand, the annotation processor does not run): the database makes one per instance
 * (AchievementDatabase_Impl.getAchievementDao) and the repository casts its DAO to it.
 */
public class AchievementDao_Impl extends AchievementDao {
  public AchievementDao_Impl(RoomDatabase __db) {
    super(__db);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
