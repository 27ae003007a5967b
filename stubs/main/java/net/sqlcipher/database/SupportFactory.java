// Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory (SQLCipher for Android): SQLCipher's native
// library can't load under Robolectric, so the open helpers this factory makes are the framework's SQLite ones.
// The passphrase is kept (and handed to nobody): databases made here are not encrypted.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] passphrase;
    private final SupportSQLiteOpenHelper.Factory framework = new FrameworkSQLiteOpenHelperFactory();

    public SupportFactory(byte[] passphrase) {
        this.passphrase = passphrase;
    }

    public byte[] getPassphrase() {
        return passphrase;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return framework.create(configuration);
    }
}
