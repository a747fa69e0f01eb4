/*
 * Pairs an installation ID with its auth token; either may be null.
 */
package com.google.firebase.crashlytics.internal.common

data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?,
)
