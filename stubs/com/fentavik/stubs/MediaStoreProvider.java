/*
 * Stand-in for the device's media store, which is not here under Robolectric: a ContentProvider for
 * authority "media". It keeps the inserted rows, gives each new image a file under the app's files folder
 * (its "_data" path), opens that file for MediaStore's writes, and takes updates and deletes.
 */
package com.fentavik.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

public class MediaStoreProvider extends ContentProvider {
	private static final String DATA = "_data";
	private final Map<Long, ContentValues> rows = new ConcurrentSkipListMap<Long, ContentValues>();
	private final AtomicLong nextId = new AtomicLong(1);

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = nextId.getAndIncrement();
		ContentValues row = new ContentValues(values);
		if (!row.containsKey(DATA)) {
			row.put(DATA, new File(getContext().getFilesDir(), "IMG_" + id + ".jpg").getPath());
		}
		rows.put(id, row);
		return ContentUris.withAppendedId(uri, id);
	}

	/**
	 * Unlike the device's media store, this ignores projection, selection, arguments and sort
	 * order. It returns every row, or only the one whose id ends the Uri, with just _id and _data.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", DATA });
		long id = idOf(uri);
		for (Map.Entry<Long, ContentValues> row : rows.entrySet()) {
			if (id < 0 || id == row.getKey()) {
				cursor.addRow(new Object[] { row.getKey(), row.getValue().getAsString(DATA) });
			}
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		ContentValues row = rows.get(idOf(uri));
		if (row == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(row.getAsString(DATA)), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		ContentValues row = rows.get(idOf(uri));
		if (row == null) {
			return 0;
		}
		row.putAll(values);
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		ContentValues row = rows.remove(idOf(uri));
		if (row == null) {
			return 0;
		}
		new File(row.getAsString(DATA)).delete();
		return 1;
	}

	/**
	 * Gives null for every Uri, where the real media store reports a MIME type.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static long idOf(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
	}
}
