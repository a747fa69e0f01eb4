package database

import android.database.SQLException

fun Database.execute(sql: String) {
    // use closes the statement even when execute throws.
    this.compileStatement(sql).use {
        it.execute()
    }
}

/**
 * Returning Nothing lets callers use this where a value is expected.
 */
fun throwSqlError(code: Int, message: String?): Nothing {
    val errMsg = buildString {
        append("Error code: $code")
        if (message != null) {
            append(", message: $message")
        }
    }
    throw SQLException(errMsg)
}
