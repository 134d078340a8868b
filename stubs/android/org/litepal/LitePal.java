// Stand-in for LitePal: one SQLite database, litepal.db, for the DataSupport stand-in.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {
	private static SQLiteOpenHelper helper;

	public static void initialize(Context context) {
		if (helper != null) {
			helper.close();
		}
		// Name and version are fixed here, whereas LitePal reads both from its litepal.xml.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}
}
