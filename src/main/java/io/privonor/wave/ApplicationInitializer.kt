/*
 * Runs an SDK's start-up when the app process starts: Android creates each declared
 * ContentProvider before Application.onCreate, and this one hands the Application to initialize.
 */
package io.privonor.wave

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

abstract class ApplicationInitializer : ContentProvider() {

    abstract fun initialize(application: Application)

    override fun onCreate(): Boolean {
        (context?.applicationContext as? Application)?.let { initialize(it) }
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
