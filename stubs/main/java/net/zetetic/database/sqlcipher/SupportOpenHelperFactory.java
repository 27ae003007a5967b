// Stand-in for SQLCipher's net.zetetic.database.sqlcipher.SupportOpenHelperFactory (sqlcipher-android): SQLCipher's
// native library can't load under Robolectric, so the open helpers this factory makes are the framework's SQLite
// ones. The passphrase is kept (and handed to nobody): databases made here are not encrypted.
package net.zetetic.database.sqlcipher;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] password;
    private final SupportSQLiteOpenHelper.Factory framework = new FrameworkSQLiteOpenHelperFactory();

    public SupportOpenHelperFactory(byte[] password) {
        this.password = password;
    }

    public byte[] getPassword() {
        return password;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return framework.create(configuration);
    }
}
