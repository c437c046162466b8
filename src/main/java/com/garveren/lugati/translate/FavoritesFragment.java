/*
 * Shows the favourited words in a list loaded off the UI thread from the FavoritesDatabase held by
 * ActivityMain. LoadFavoritesTask hides the list, fetches the favorites in the background, then
 * shows them through a WordAdapter, stores their count in the app state and switches to the empty
 * layout when there are none. Tapping a row may trigger an interstitial and then opens
 * WordDetailSheet for that Meaning.
 */
package com.garveren.lugati.translate;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.garveren.lugati.ActivityMain;
import com.garveren.lugati.R;
import com.garveren.lugati.adapter.WordAdapter;
import com.garveren.lugati.data.FavoritesDatabase;
import com.garveren.lugati.data.GlobalVariable;
import com.garveren.lugati.model.Meaning;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment {
    private View rootView;
    private LinearLayout emptyLayout;
    private ListView listView;
    private List<Meaning> favorites = new ArrayList<>();
    private FavoritesDatabase favDatabase;
    private GlobalVariable appState;

    /**
     * Any exception, for example when the host is not an ActivityMain, is ignored so a row tap
     * still opens the detail sheet.
     */
    private void notifyMainActivity() {
        try {
            ((ActivityMain) getActivity()).showInterstitialIfDue();
        } catch (Exception e) {
        }
    }

    private void updateEmptyState() {
        // With no favorites the favs layout is hidden as well; with some, only the empty layout's
        // visibility is changed.
        if (favorites.size() == 0) {
            rootView.findViewById(R.id.favslayout).setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else
            emptyLayout.setVisibility(View.GONE);
    }

    private void initViews() {
        getActivity().findViewById(R.id.searchcard).setVisibility(View.GONE);
        listView = rootView.findViewById(R.id.listView1);
        emptyLayout = rootView.findViewById(R.id.lyt_not_found);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_favorites, null);

        favDatabase = ActivityMain.getDatabase();
        appState = ActivityMain.getGlobalVariable();
        initViews();

        LoadFavoritesTask loadTask = new LoadFavoritesTask(getActivity());
        loadTask.execute("");

        listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v,
                                            int position, long id) {

                        notifyMainActivity();

                        // Indexing favorites directly works because this list's adapter is not
                        // filtered here, so row positions match the list.
                        Meaning word = favorites.get(position);
                        Bundle args = new Bundle();
                        // The Meaning is passed under the key "meaning", which WordDetailSheet
                        // reads back in onCreateView.
                        args.putSerializable("meaning", word);

                        WordDetailSheet bottomSheetFragment = WordDetailSheet
                                .newInstance();
                        bottomSheetFragment.setArguments(args);
                        bottomSheetFragment.show(getFragmentManager(),
                                "bottomsheet_detail");
                    }
                });

        return rootView;
    }

    public class LoadFavoritesTask extends AsyncTask<String, String, String> {
        public LoadFavoritesTask(Activity activity) {

        }

        @Override
        protected String doInBackground(String... strings)
        {
            try {
                Thread.sleep(10);
                // favorites is replaced from the worker thread; onPostExecute reads it afterwards
                // on the UI thread, where the adapter is built from it.
                favorites = favDatabase.getFavorites();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg)
        {
            listView.setVisibility(View.VISIBLE);

            WordAdapter adapter = new WordAdapter(getActivity().getApplicationContext(), favorites);
            listView.setAdapter(adapter);
            // The count is saved under i_key_fav_count each time the list loads.
            appState.saveInt("i_key_fav_count", favorites.size());

            updateEmptyState();

            super.onPostExecute(strFromDoInBg);
        }

        @Override
        protected void onPreExecute() {
            listView.setVisibility(View.GONE);

            super.onPreExecute();
        }
    }
}
