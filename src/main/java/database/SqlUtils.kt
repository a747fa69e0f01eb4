/*
 * Helpers for SQLite connections: execute prepares a statement and steps it once, and
 * throwSqlError turns a code and an optional message into an SQLException.
 */
package database

import android.database.SQLException
import androidx.sqlite.SQLiteConnection

fun SQLiteConnection.execute(sql: String) {
    // use closes the statement even when step throws.
    this.prepare(sql).use {
        it.step()
    }
}

fun throwSqlError(code: Int, message: String?): Nothing {
    val errMsg = buildString {
        append("Error code: $code")
        if (message != null) {
            append(", message: $message")
        }
    }
    throw SQLException(errMsg)
}
