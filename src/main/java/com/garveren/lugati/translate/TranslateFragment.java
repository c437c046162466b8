/*
 * Shows the words of the currently selected table with live search, an optional row of extra
 * letters, and a detail sheet for each tapped word. onCreateView takes the shared database and
 * preference store from ActivityMain, then calls setupSearch, setListeners and loadMeanings.
 * setupSearch wires the activity's search view and finds the list and empty views, then calls
 * refreshTable to pick the table and the letter row. A tapped letter is appended to the search
 * text, which re-filters the list through onQueryTextChange.
 */
package com.garveren.lugati.translate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garveren.lugati.ActivityMain;
import com.garveren.lugati.R;
import com.garveren.lugati.adapter.CharacterAdapter;
import com.garveren.lugati.adapter.WordAdapter;
import com.garveren.lugati.data.FavoritesDatabase;
import com.garveren.lugati.data.GlobalVariable;
import com.garveren.lugati.data.UrlOpener;
import com.garveren.lugati.model.Meaning;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TranslateFragment extends Fragment implements CharacterAdapter.CharacterClickListener {

    /**
     * Table name read from the "s_key_table" preference, falling back to the repository default.
     * It decides which words load and whether the letter row shows.
     */
    private String currentTable;
    private ImageView transImage;
    private WordAdapter meaningAdapter;

    private LinearLayout emptyView;

    private ListView wordList;
    private View rootView;
    private FavoritesDatabase repository;
    private GlobalVariable globalVariable;

    private SearchView searchView = null;
    /**
     * The empty view is judged from this list's size.
     */
    private List<Meaning> meanings = new ArrayList<>();

    List<String> characters;
    RecyclerView characterList;
    CharacterAdapter characterAdapter;
    /**
     * Letter last tapped in the character row, set in onCharacterClick.
     */
    String selectedCharacter = "";

    /**
     * Runs after setup, after loading and on query submit, but not on each keystroke, so typing
     * alone does not update it.
     */
    private void updateEmptyView() {
        if (meanings.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list and adapter with fresh rows for currentTable, then reapplies the current
     * search text so the new list stays filtered. It reads searchView, wordList and emptyView, so
     * it must run after setupSearch.
     */
    private void loadMeanings() {
        meanings = repository.getWords(currentTable);
        meaningAdapter = new WordAdapter(getActivity().getApplicationContext(), meanings);
        wordList.setAdapter(meaningAdapter);
        meaningAdapter.getFilter().filter(searchView.getQuery());
        updateEmptyView();
    }

    private void setListeners() {

        // click to open url
        transImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UrlOpener adds a timestamp parameter to this link before opening it.
                UrlOpener.openUrl(getActivity(), getString(R.string.more_app_url));
            }
        });

        // on item click open the detail bottom sheet
        wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // notifyMainActivity runs before the detail sheet is created, on every item tap.
                notifyMainActivity();
                // The position is resolved through the same adapter that produced the tapped row.
                Meaning meaning = meaningAdapter.getItem(position);
                Bundle args = new Bundle();
                // The sheet reads the entry back by the "meaning" key; Meaning being Serializable
                // is what lets it go into the Bundle.
                args.putSerializable("meaning", meaning);
                WordDetailSheet sheet = WordDetailSheet.newInstance();
                sheet.setArguments(args);
                sheet.show(getFragmentManager(), "bottomsheet_detail");

            }
        });

    }

    /**
     * The search card, search view and trans image are looked up through getActivity(), not rootView, so
     * they must exist in that layout.
     */
    private void setupSearch() {
        // show search card
        View searchLayout = getActivity().findViewById(R.id.searchcard);
        searchLayout.setVisibility(View.VISIBLE);
        searchView = getActivity().findViewById(R.id.search_view);
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Any exception from filtering is swallowed. So a query change that arrives before
                // meaningAdapter exists, for example during setupSearch, does nothing instead of
                // crashing.
                try {

                    // search
                    meaningAdapter.getFilter().filter(query);

                } catch (Exception e) {
                    // ignore
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                updateEmptyView();
                return true;
            }
        });
        // Expands the search view at once so it is ready for typing without a tap on its icon.
        searchView.onActionViewExpanded();
        wordList = rootView.findViewById(R.id.listView1);
        emptyView = rootView.findViewById(R.id.lyt_not_found);
        transImage = getActivity().findViewById(R.id.trans);
        transImage.setVisibility(View.VISIBLE);
        // refreshTable, called next, reads this same preference again in the same way.
        currentTable = globalVariable.loadString("s_key_table", repository.getDefaultTable());
        refreshTable();
        updateEmptyView();
    }

    /**
     * With check 2 the five letters show as a horizontal row. Any other value hides the row but
     * still attaches an adapter and this fragment as the click listener.
     */
    private void setupCharacters(int check) {
        characters = new ArrayList<>(Arrays.asList("қ", "ў", "ғ", "ҳ", "ъ"));
        if (check == 2) {
            characterList.setVisibility(View.VISIBLE);
            characters = new ArrayList<>(Arrays.asList("қ", "ў", "ғ", "ҳ", "ъ"));
        } else {
            characterList.setVisibility(View.GONE);
        }

        characterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        characterAdapter = new CharacterAdapter(getContext(), characters);
        characterList.setAdapter(characterAdapter);
        characterAdapter.setClickListener(this);
    }

    /**
     * Asks ActivityMain to show an interstitial if one is due. Any failure is ignored, including a
     * null activity or a host that is not ActivityMain.
     */
    private void notifyMainActivity() {
        try {
            ((ActivityMain) getActivity()).showInterstitialIfDue();
        } catch (Exception x) {
        }
    }

    public void refreshTable() {
        currentTable = globalVariable.loadString("s_key_table", repository.getDefaultTable());
        // The default table gives check 1, which hides the letter row; any other table gives check
        // 2, which shows it.
        int check = 2;
        if (currentTable.equals(repository.getDefaultTable())) {
            check = 1;
        }
        setupCharacters(check);
    }

    @Override
    public void onCharacterClick(int position, View view) {
        // Appends the letter without submitting, e.g. "qo" plus "ғ" gives "qoғ". setQuery fires
        // onQueryTextChange, which re-filters the list.
        selectedCharacter = characters.get(position);
        String query = String.valueOf(searchView.getQuery());
        query = query + selectedCharacter;
        searchView.setQuery(query, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the XML root are not applied against the
        // container.
        rootView = inflater.inflate(R.layout.fragment_translate, null);
        setHasOptionsMenu(true);
        repository = ActivityMain.getDatabase();
        globalVariable = ActivityMain.getGlobalVariable();
        characterList = rootView.findViewById(R.id.characters_recyclerView);
        // setupSearch must come first, because it assigns wordList, transImage and searchView,
        // which setListeners and loadMeanings use.
        setupSearch();
        setListeners();
        loadMeanings();
        return rootView;
    }
}
