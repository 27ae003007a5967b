package app.msl2;

/** The message capabilities of an MSL context (null when it states none); see {@link CapabilitySet}. */
public interface AchievementStore {
}
