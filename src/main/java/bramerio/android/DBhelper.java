/*
 * Keeps a read-only SQLite copy of the bundled products, models and configurations database and
 * answers fixed queries on it as cursors. checkDataBase and createDataBase put the file in place
 * before any query. Each lookup goes through query, which opens the file lazily, while open and
 * close only count users so that the last close shuts it. The single-row lookups move the cursor
 * to their row before returning it.
 */
package bramerio.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The product database. It ships as the asset of the same name and is copied to the given path.
 * open() and close() are counted, so one caller's close leaves the database open for the others;
 * the file itself is opened at the first query after an open.
 */
public class DBhelper {
	private final Context context;
	private final String path, name;
	private SQLiteDatabase database;
	/**
	 * Number of open calls not yet matched by a close; it never goes below zero.
	 */
	private int opened;

	/** Only keeps its arguments: MainPage builds it before the activity has a context. */
	public DBhelper(Context context, String path, String name) {
		this.context = context;
		this.path = path;
		this.name = name;
	}

	public synchronized void open() {
		opened++;
	}

	public synchronized void close() {
		// A close with no open outstanding is ignored. The file is closed only when the count
		// falls to zero and a query has opened it, so the next query reopens it.
		if (opened > 0 && --opened == 0 && database != null) {
			database.close();
			database = null;
		}
	}

	/** Whether the database file is at the path. */
	public boolean checkDataBase() {
		return new File(path, name).exists();
	}

	/** Copies the bundled database to the path. */
	public void createDataBase() throws IOException {
		new File(path).mkdirs();
		InputStream in = context.getAssets().open(name);
		OutputStream out = new FileOutputStream(new File(path, name));
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) > 0)
			out.write(buffer, 0, read);
		out.close();
		in.close();
	}

	private synchronized Cursor query(String sql, String... args) {
		// Opens on demand and ignores the count, so a query after the last close opens the file
		// again. The path is joined to the name by plain concatenation, so it must end with a
		// separator.
		if (database == null)
			database = SQLiteDatabase.openDatabase(path + name, null,
					SQLiteDatabase.OPEN_READONLY);
		return database.rawQuery(sql, args);
	}

	/** The callers of the single-row lookups read the row at once. */
	private Cursor first(Cursor c) {
		// With no matching row the cursor stays before the first row and is returned empty, not
		// null.
		c.moveToFirst();
		return c;
	}

	/** Products: code, name. */
	public Cursor getAllRecords() {
		return query("SELECT code, name FROM products ORDER BY code");
	}

	public Cursor getRecord(String name) {
		return first(query("SELECT code, name FROM products WHERE name = ?", name));
	}

	/** Models of a product: id, name, k value (0 for none), product code, item number. */
	public Cursor getRecordValues(String site) {
		return query("SELECT id, name, kvalue, product, itemnumber FROM models"
				+ " WHERE product = ? ORDER BY id", site);
	}

	public Cursor getRecordValue(int id) {
		return first(query("SELECT id, name, kvalue, product, itemnumber FROM models"
				+ " WHERE id = ?", String.valueOf(id)));
	}

	/** Configurations of a model: id, model id, configuration name, value, k value. */
	public Cursor getConfigValues(int model) {
		return query("SELECT id, model, name, value, kvalue FROM configurations"
				+ " WHERE model = ? ORDER BY id", String.valueOf(model));
	}

	public Cursor getConfigValue(int id) {
		return first(query("SELECT id, model, name, value, kvalue FROM configurations"
				+ " WHERE id = ?", String.valueOf(id)));
	}
}
