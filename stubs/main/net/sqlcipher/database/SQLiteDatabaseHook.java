// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabaseHook: code run around the keying
// step of every open. SQLiteOpenHelper here calls preKey and then postKey each time it opens.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
