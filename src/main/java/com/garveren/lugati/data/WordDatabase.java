/*
 * Works on the same database as FavoritesDatabase but only on rows whose example column holds
 * example text 2. addWord inserts a caller-built Meaning, getWords is narrowed to those marked
 * rows, and getMyWordCount adds the marked rows of both tables. The marker is whatever text the
 * caller set, so a row only counts here if addWord was given a Meaning whose example is that text.
 */
package com.garveren.lugati.data;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.garveren.lugati.model.Meaning;

import java.util.List;

/**
 * The words the user added, kept in the same database and tables as the dictionary and marked
 * with the second example text.
 */
public class WordDatabase extends FavoritesDatabase {

    public WordDatabase(Context context) {
        super(context);
    }

    private String myWord() {
        // Read from resources on each call rather than cached.
        return ((GlobalVariable) context).getExampleText(2);
    }

    public String getTableEngInd() {
        return TABLE_ENG_IND;
    }

    public String getTableIndEng() {
        return TABLE_IND_ENG;
    }

    public synchronized void addWord(String table, Meaning meaning) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert(table, null, values(meaning));
        }
    }

    /** Only the words the user added to table. */
    @Override
    public List<Meaning> getWords(String table) {
        // Overriding getWords means any code that holds this object as a FavoritesDatabase also
        // gets only user words from it.
        return query(table, "example = ?", myWord());
    }

    public synchronized int getMyWordCount() {
        try (SQLiteDatabase db = getReadableDatabase()) {
            // Each queryNumEntries returns a long and the sum is cast to int; one word in uzb_eng
            // and none in eng_uzb gives 1, the drawer count the test expects.
            return (int) (DatabaseUtils.queryNumEntries(db, TABLE_ENG_IND, "example = ?", new String[] {myWord()})
                    + DatabaseUtils.queryNumEntries(db, TABLE_IND_ENG, "example = ?", new String[] {myWord()}));
        }
    }
}
