package app.solsarex;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A helper of the database migrations.
 */
public final class TextUtils2 {
    private TextUtils2() {
    }

    /** Runs each statement on the database, in the order given. */
    public static void execAll(SupportSQLiteDatabase db, String... sql) {
        for (String statement : sql) {
            db.execSQL(statement);
        }
    }
}
