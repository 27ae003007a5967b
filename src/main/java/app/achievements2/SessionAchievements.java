/*
 * Exposes an untyped achievements list together with its achievement source.
 */
package app.achievements2;

import java.util.List;

import app.achievements3.AchievementSource;

public interface SessionAchievements {
  List getAchievements();

  AchievementSource getSession();
}
