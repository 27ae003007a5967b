package requeststatus

/** The handle screen's name of the handle-setting outcome (app.profile.HandleSaveStatus). */
typealias RequestStatus = app.profile.HandleSaveStatus
