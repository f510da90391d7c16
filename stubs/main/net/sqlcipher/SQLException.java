// Stand-in for SQLCipher's net.sqlcipher.SQLException: the exception type the app names when opening
// its database. Here it is simply an android.database.SQLException.
package net.sqlcipher;

public class SQLException extends android.database.SQLException {

    public SQLException() {
        super();
    }

    public SQLException(String message) {
        super(message);
    }
}
