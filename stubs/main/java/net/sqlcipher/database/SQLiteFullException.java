// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteFullException (the database or disk is full). With the
// framework's SQLite behind the stand-in factories, the framework's exception of the same meaning is thrown;
// this one extends it so that catching either works.
package net.sqlcipher.database;

public class SQLiteFullException extends android.database.sqlite.SQLiteFullException {
    public SQLiteFullException() {
        super();
    }

    public SQLiteFullException(String error) {
        super(error);
    }
}
