/*
 * Opens the app's SQLite file and holds two tables with the same four text columns plus an
 * autoincrement _id. onCreate creates both tables and fills them from a tab-separated raw resource
 * in which each line names its own target table. query() turns rows into Meaning objects in _id
 * order; getFavorites() and updateWord() treat the definition column as the favourite flag. Every
 * read or write opens the database and closes it again in try-with-resources, and the synchronized
 * methods serialize this on the helper.
 */
package com.garveren.lugati.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garveren.lugati.R;
import com.garveren.lugati.model.Meaning;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's one SQLite database. Two tables, English to Uzbek and Uzbek to English, filled from
 * res/raw/words.txt when the database is first created. A row holds a Meaning; its definition is
 * the favourite flag, "-" for a word that is not a favourite.
 */
public class FavoritesDatabase extends SQLiteOpenHelper {
    protected static final String TABLE_ENG_IND = "eng_uzb";
    protected static final String TABLE_IND_ENG = "uzb_eng";
    /**
     * The order here fixes both the cursor indexes 0 to 3 read in query() and the keys written by
     * values(), so reordering changes both at once.
     */
    private static final String[] COLUMNS = {"reading", "part_of_speech", "definition", "example"};
    /**
     * The application context is kept, and onCreate and WordDatabase cast it to GlobalVariable, so
     * the app's Application class must be GlobalVariable.
     */
    protected final Context context;

    public FavoritesDatabase(Context context) {
        // Version 1 with an empty onUpgrade: a higher version number would leave existing tables
        // and rows untouched.
        super(context, "lugati.db", null, 1);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[] {TABLE_ENG_IND, TABLE_IND_ENG}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " reading TEXT, part_of_speech TEXT, definition TEXT, example TEXT)");
        }
        // Every dictionary row gets example text 1, which is how WordDatabase tells these rows
        // apart from user words marked with text 2.
        String dictionaryWord = ((GlobalVariable) context).getExampleText(1);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.words), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // table, word, meaning
                String[] fields = line.split("\t");
                Meaning meaning = new Meaning();
                // fields[0] is used unchanged as the table name in insert, so it must be eng_uzb
                // or uzb_eng; a line with fewer than three tab-separated fields throws
                // ArrayIndexOutOfBoundsException.
                meaning.setReading(fields[1]);
                meaning.setPartOfSpeech(fields[2]);
                // "-" is the not-a-favourite value; getFavorites() selects rows whose definition
                // differs from it.
                meaning.setDefinition("-");
                meaning.setExample(dictionaryWord);
                db.insert(fields[0], null, values(meaning));
            }
        } catch (IOException e) {
            // onCreate cannot declare IOException, so the read failure is rethrown unchecked with
            // its cause.
            throw new IllegalStateException("words.txt cannot be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected static ContentValues values(Meaning meaning) {
        ContentValues values = new ContentValues();
        values.put(COLUMNS[0], meaning.getReading());
        values.put(COLUMNS[1], meaning.getPartOfSpeech());
        values.put(COLUMNS[2], meaning.getDefinition());
        values.put(COLUMNS[3], meaning.getExample());
        return values;
    }

    /** The rows of table that match where, whose values are bound from args. */
    protected synchronized List<Meaning> query(String table, String where, String... args) {
        List<Meaning> words = new ArrayList<>();
        // Both the cursor and the database are closed when the loop ends, so callers get a
        // detached list.
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(table, COLUMNS, where, args, null, null, "_id")) {
            while (cursor.moveToNext()) {
                Meaning meaning = new Meaning();
                meaning.setReading(cursor.getString(0));
                meaning.setPartOfSpeech(cursor.getString(1));
                meaning.setDefinition(cursor.getString(2));
                meaning.setExample(cursor.getString(3));
                words.add(meaning);
            }
        }
        return words;
    }

    public String getDefaultTable() {
        return TABLE_ENG_IND;
    }

    public List<Meaning> getWords(String table) {
        return query(table, null);
    }

    /** The favourites of both tables. */
    public List<Meaning> getFavorites() {
        // eng_uzb favourites come first, then those of uzb_eng, in _id order within each.
        List<Meaning> favorites = query(TABLE_ENG_IND, "definition != ?", "-");
        favorites.addAll(query(TABLE_IND_ENG, "definition != ?", "-"));
        return favorites;
    }

    /** Stores the meaning's definition (the favourite flag) on its row of table. */
    public synchronized void updateWord(String table, Meaning meaning) {
        ContentValues values = new ContentValues();
        values.put(COLUMNS[2], meaning.getDefinition());
        try (SQLiteDatabase db = getWritableDatabase()) {
            // A row is found by reading and part_of_speech, so every row sharing both values gets
            // the new flag, and a row with no match is left unchanged.
            db.update(table, values, "reading = ? AND part_of_speech = ?",
                    new String[] {meaning.getReading(), meaning.getPartOfSpeech()});
        }
    }
}
