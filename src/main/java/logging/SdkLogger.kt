package logging

/** The SDK's games logger under the name the profile service gives it: the AppLaunchReporter (kind = its role). */
typealias SdkLogger = app.launch.AppLaunchReporter
