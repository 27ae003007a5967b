package app.context;

/** The MSL store as a payload context names it (see {@link context.MslStore}). */
public interface MslStore extends context.MslStore {
}
