/*
 * Holds a user GUID and profile name in final fields, built either from explicit values or by
 * parsing a JSON string. toString renders them back to JSON under the same two keys, so its output
 * can be fed to the string constructor to rebuild an equal profile.
 */
package app.user.profile;

import com.bumptech.glide.e_2;
import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.servicemgr.interface_.user.User;
import com.netflix.mediaclient.util.JsonUtils;
import com.netflix.mediaclient.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfile2 implements User {
    public static String logTag = e_2.j("");
    public static String toStringLogMessage = e_2.j("");
    public static String toStringErrorPrefix = e_2.j("");
    public static String parseErrorPrefix = e_2.j("");
    public static String parseErrorSuffix = e_2.j("");
    public static String userGuidKey = e_2.j("");
    public static String profileNameKey = e_2.j("");
    public final String profileName;
    public final String userGuid;

    public UserProfile2(String profileStr) {
        String guid = null;
        String name = null;
        try {
            // Empty input parses as an empty object, and null is the fallback passed to
            // JsonUtils.getString for each key.
            JSONObject json = StringUtils.isEmpty(profileStr) ? new JSONObject() : new JSONObject(profileStr);
            guid = JsonUtils.getString(json, userGuidKey, (String) null);
            name = JsonUtils.getString(json, profileNameKey, (String) null);
        } catch (JSONException e) {
            // Malformed JSON is only logged at debug level. The constructor does not throw, and
            // fields not read before the failure stay null.
            Log.debug(logTag, new StringBuilder(parseErrorPrefix).append(profileStr).append(parseErrorSuffix).append(e).toString());
        }
        this.userGuid = guid;
        this.profileName = name;
    }

    public UserProfile2(String userGuid, String profileName) {
        this.userGuid = userGuid;
        this.profileName = profileName;
    }

    @Override // com.netflix.mediaclient.servicemgr.interface_.user.User
    public final String getUserGuid() {
        return this.userGuid;
    }

    @Override // com.netflix.mediaclient.servicemgr.interface_.user.User
    public final String getProfileName() {
        return this.profileName;
    }

    @Override // java.lang.Object
    public final String toString() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a null field is left out and
            // parses back as null.
            json.put(userGuidKey, this.userGuid);
            json.put(profileNameKey, this.profileName);
        } catch (JSONException e) {
            Log.debug(logTag, new StringBuilder(toStringErrorPrefix).append(e).toString());
        }
        // Every toString call logs the built JSON at debug level.
        Log.debugWithArgs(logTag, toStringLogMessage, new Object[]{json});
        return json.toString();
    }
}
