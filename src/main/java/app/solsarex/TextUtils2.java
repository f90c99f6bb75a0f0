package app.solsarex;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Text helpers shared by the app's screens and its database migrations.
 */
public final class TextUtils2 {
    private TextUtils2() {
    }

    /** A builder that starts with the given text. */
    public static StringBuilder createStringBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Runs each statement on the database, in the order given. */
    public static void execAll(SupportSQLiteDatabase db, String... sql) {
        for (String statement : sql) {
            db.execSQL(statement);
        }
    }
}
