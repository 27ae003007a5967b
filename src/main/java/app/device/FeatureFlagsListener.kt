package app.device

/** What FeatureFlagsReadCallback applies the stored per-profile feature flags for (ProfileFlagsLoader). */
interface FeatureFlagsListener
