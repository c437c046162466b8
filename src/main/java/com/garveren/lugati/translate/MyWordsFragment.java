/*
 * Lists the words of the currently selected table, filtered live by the activity's search box, and
 * opens WordDetailSheet for a tapped word. The table choice is shared with the add screen through
 * s_key_table in the app state; choosing a radio writes it, updateLanguageSelection reads it back,
 * sets the radios and shows or hides a bar of extra characters, and loadWords rebuilds the adapter
 * from the database. Tapping a character appends it to the query, which re-filters the list
 * through the query listener.
 */
package com.garveren.lugati.translate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garveren.lugati.ActivityMain;
import com.garveren.lugati.R;
import com.garveren.lugati.adapter.CharacterAdapter;
import com.garveren.lugati.adapter.WordAdapter;
import com.garveren.lugati.data.GlobalVariable;
import com.garveren.lugati.data.WordDatabase;
import com.garveren.lugati.model.Meaning;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyWordsFragment extends Fragment implements CharacterAdapter.CharacterClickListener {
    public SearchView searchView = null;
    private AppCompatRadioButton engIndRadio;
    private AppCompatRadioButton indEngRadio;
    private ListView wordListView;
    private LinearLayout emptyLayout;
    private String currentTable;
    private WordDatabase wordDatabase;
    private GlobalVariable appState;
    private View rootView;
    private WordAdapter wordAdapter;
    private List<Meaning> words = new ArrayList<>();
    RecyclerView characterRecycler;
    CharacterAdapter characterAdapter;
    List<String> suggestions;
    String selectedCharacter = "";

    /**
     * Rebuilds the character bar with a new CharacterAdapter on each call; s is 1 or 2 as passed
     * by updateLanguageSelection.
     */
    private void updateCharacters(int s) {
        String[] characters = {"қ", "ў", "ғ", "ҳ", "ъ"};
        suggestions = new ArrayList<>(Arrays.asList(characters));

        // The second table shows the bar; the first hides it.
        if (s == 2) {
            characterRecycler.setVisibility(View.VISIBLE);
            suggestions = new ArrayList<>(Arrays.asList(characters));
        } else
            characterRecycler.setVisibility(View.GONE);

        characterRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        characterAdapter = new CharacterAdapter(getContext(), suggestions);
        characterRecycler.setAdapter(characterAdapter);
        // Because CharacterAdapter's listener is static, registering here makes this fragment the
        // receiver of every character tap.
        characterAdapter.setClickListener(this);
    }

    @Override
    public void onCharacterClick(int position, View view) {
        // The position indexes suggestions, the same list the adapter was built from, so a tap on
        // the second item appends ў to the query.
        selectedCharacter = suggestions.get(position);
        String oldStr = String.valueOf(searchView.getQuery());
        String newString =  oldStr + selectedCharacter;
        // Passing false only changes the text without submitting; the change reaches
        // onQueryTextChange, which filters the list.
        searchView.setQuery(newString, false);
    }

    private void notifyMainActivity() {
        try {
            ((ActivityMain) getActivity()).showInterstitialIfDue();
        } catch (Exception e) {
        }
    }

    private void updateEmptyState() {
        // Checks the full word list, not the filtered one, so a query that matches nothing still
        // leaves the empty layout hidden.
        if (words.size() == 0)
            emptyLayout.setVisibility(View.VISIBLE);
        else
            emptyLayout.setVisibility(View.GONE);
    }

    private void loadWords() {
        words = wordDatabase.getWords(currentTable);
        // The current query is applied to the new adapter, so the list matches the search box.
        wordAdapter = new WordAdapter(getActivity().getApplicationContext(), words);
        wordListView.setAdapter(wordAdapter);
        wordAdapter.getFilter().filter(searchView.getQuery());
        updateEmptyState();
    }

    private void setupListeners() {
        engIndRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appState.saveString("s_key_table", wordDatabase.getTableEngInd());
                updateLanguageSelection();
                loadWords();
            }
        });

        indEngRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appState.saveString("s_key_table", wordDatabase.getTableIndEng());
                updateLanguageSelection();
                loadWords();
            }
        });

        wordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v,
                                    int position, long id) {
                notifyMainActivity();

                // getItem reads the adapter's filtered list, so the position maps to the word
                // actually shown in that row.
                Meaning word = wordAdapter.getItem(position);

                Bundle args = new Bundle();
                args.putSerializable("meaning", word);

                WordDetailSheet bottomSheet = WordDetailSheet
                        .newInstance();
                bottomSheet.setArguments(args);
                bottomSheet.show(getFragmentManager(),"bottomsheet_detail");
            }
        });
    }

    private void initSearch() {
        getActivity().findViewById(R.id.searchcard).setVisibility(View.VISIBLE);
        searchView = getActivity().findViewById(R.id.search_view);

        // The query is cleared before the listener is attached, so this reset does not try to
        // filter.
        searchView.setQuery("", false);
        searchView.setQueryHint(getString(R.string.search));
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves the submit to SearchView's default handling; filtering
                // already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // wordAdapter is null until the first loadWords call; any exception from filtering
                // is swallowed and the change is still reported as handled.
                try {
                    wordAdapter.getFilter().filter(newText);
                } catch (Exception e) {
                }
                return true;
            }
        });

        searchView.onActionViewExpanded();

        wordListView = rootView.findViewById(R.id.listView1);
        engIndRadio = rootView.findViewById(R.id.radio_eng_ind);
        indEngRadio = rootView.findViewById(R.id.radio_ind_eng);
        emptyLayout = rootView.findViewById(R.id.lyt_not_found);

        // The radios and empty layout must be found before this point, since
        // updateLanguageSelection and updateEmptyState use them; words is still empty here, so the
        // empty layout shows until loadWords runs.
        currentTable = appState.loadString("s_key_table", wordDatabase.getTableEngInd());
        updateLanguageSelection();
        updateEmptyState();
    }

    public void updateLanguageSelection() {
        currentTable = appState.loadString("s_key_table", wordDatabase.getTableEngInd());
        if (currentTable.equals(wordDatabase.getTableEngInd())) {
            updateCharacters(1);
            engIndRadio.setChecked(true);
            indEngRadio.setChecked(false);
        } else {
            updateCharacters(2);
            engIndRadio.setChecked(false);
            indEngRadio.setChecked(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_words, null);
        setHasOptionsMenu(true);

        wordDatabase = new WordDatabase(getActivity());
        appState = ActivityMain.getGlobalVariable();

        // The recycler must be found before initSearch, whose updateLanguageSelection call
        // configures it; loadWords comes last because it needs searchView and the list view set up
        // by initSearch.
        characterRecycler = rootView.findViewById(R.id.characters_recyclerView);

        initSearch();
        setupListeners();
        loadWords();

        return rootView;
    }

    @Override
    public void onResume() {
        // Reloads from the database on every resume, so the first display loads twice, once here
        // and once in onCreateView.
        loadWords();
        super.onResume();
    }
}
