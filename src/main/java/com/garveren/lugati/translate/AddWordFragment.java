/*
 * Lets the user type a word and its translation and store them in one of two word tables. The
 * chosen table is kept in the shared app state under s_key_table, with
 * wordDatabase.getTableEngInd() as the default; the radio buttons write that key and
 * updateRadioState reads it back to set the buttons. Saving builds a Meaning from both inputs and
 * adds it to whichever table the key names at that moment.
 */
package com.garveren.lugati.translate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.garveren.lugati.ActivityMain;
import com.garveren.lugati.R;
import com.garveren.lugati.data.GlobalVariable;
import com.garveren.lugati.data.WordDatabase;
import com.garveren.lugati.model.Meaning;

public class AddWordFragment extends Fragment {
    private AppCompatRadioButton engIndRadio;
    private AppCompatRadioButton indEngRadio;
    private Button clearButton;
    private Button saveButton;
    private EditText wordInput;
    private EditText resultInput;
    /**
     * Cached copy of the s_key_table value; updateRadioState refreshes it from the app state each
     * time it runs.
     */
    private String currentTable;
    private WordDatabase wordDatabase;
    private GlobalVariable appState;
    private View rootView;


    private void clearInputs() {
        wordInput.setText("");
        resultInput.setText("");
    }

    private void setupListeners() {
        engIndRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appState.saveString("s_key_table", wordDatabase.getTableEngInd());
                updateRadioState();
            }
        });

        indEngRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appState.saveString("s_key_table", wordDatabase.getTableIndEng());
                updateRadioState();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputs();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; text made only of spaces still passes, and if
                // either is empty only a short snackbar is shown and nothing is stored.
                if (!resultInput.getText().toString().equals("") &&
                        !wordInput.getText().toString().equals("")) {
                    Meaning meaning = new Meaning();
                    meaning.setReading(wordInput.getText().toString());
                    meaning.setPartOfSpeech(resultInput.getText().toString());
                    meaning.setExample(appState.getExampleText(2));
                    // A definition of "-" is what WordDetailSheet reads as not favourited, so new
                    // words start outside the favourites.
                    meaning.setDefinition("-");

                    // The table is read from the app state at save time rather than from
                    // currentTable, so it follows the most recent radio choice.
                    wordDatabase.addWord(appState.loadString("s_key_table", wordDatabase.getTableEngInd()), meaning);
                    Snackbar.make(rootView,
                            "Yangi '" + wordInput.getText().toString() + "' so'zi qo'shildi!", Snackbar.LENGTH_LONG).show();
                    clearInputs();
                } else {
                    Snackbar.make(rootView, "Ma'lumotlarni to'ldiring!", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initViews() {
        // The search card belongs to the activity; this screen hides it and the Translate and My
        // words screens show it again.
        getActivity().findViewById(R.id.searchcard).setVisibility(View.GONE);
        engIndRadio = rootView.findViewById(R.id.radio_eng_ind);
        indEngRadio = rootView.findViewById(R.id.radio_ind_eng);
        clearButton = rootView.findViewById(R.id.button_clear);
        saveButton = rootView.findViewById(R.id.button_save);
        wordInput = rootView.findViewById(R.id.editText_word);
        resultInput = rootView.findViewById(R.id.editText_result);

        currentTable = appState.loadString("s_key_table", wordDatabase.getTableEngInd());
        updateRadioState();
    }

    /**
     * Any stored value other than the getTableEngInd() name checks the second radio, so only that
     * exact name selects the first.
     */
    public void updateRadioState() {
        currentTable = appState.loadString("s_key_table", wordDatabase.getTableEngInd());
        if (currentTable.equals(wordDatabase.getTableEngInd())) {
            engIndRadio.setChecked(true);
            indEngRadio.setChecked(false);
        } else {
            engIndRadio.setChecked(false);
            indEngRadio.setChecked(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_new, container, false);
        // wordDatabase and appState must exist before initViews, which reads the stored table
        // through them, and setupListeners must follow initViews because it needs the views
        // initViews finds.
        wordDatabase = new WordDatabase(getActivity());
        appState = ActivityMain.getGlobalVariable();

        initViews();
        setupListeners();

        return rootView;
    }

}
