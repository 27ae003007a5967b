package openhelper

import androidx.room.DatabaseConfiguration
import androidx.room.RoomOpenHelper

/** Room's open callback (create / migrate / identity check). */
class OpenHelperCallback(config: DatabaseConfiguration, delegate: RoomOpenHelper.Delegate, identityHash: String, legacyHash: String) :
    RoomOpenHelper(config, delegate, identityHash, legacyHash)
