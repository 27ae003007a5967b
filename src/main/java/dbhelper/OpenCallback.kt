package dbhelper

import androidx.room.RoomOpenHelper
import androidx.room.h_2

/** Room's open callback (create / migrate / identity check) for a database configured through [h_2]. */
class OpenCallback(config: h_2, delegate: RoomOpenHelper.Delegate, identityHash: String, legacyHash: String) :
    RoomOpenHelper(config.configuration, delegate, identityHash, legacyHash)
