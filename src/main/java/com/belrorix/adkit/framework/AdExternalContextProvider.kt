package com.belrorix.adkit.framework

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.belrorix.adkit.dagger.AdKitApplication

/** Declared in the manifest, so Android creates it when the app starts: it starts the kit and gives it its context. */
class AdExternalContextProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        AdKitApplication.start(this)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
