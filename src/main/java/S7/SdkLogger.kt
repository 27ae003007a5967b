package S7

/** The SDK's games logger under the name the discovery fetchers give it. */
typealias SdkLogger = app.launch.AppLaunchReporter
