/*
 * Bottom sheet that shows one Meaning passed in under the argument key "meaning" and lets the user
 * toggle it as a favourite or share it as text. The favourite state is stored in the Meaning's
 * definition field: "-" means not favourite and "true" is written when it is added. Each toggle
 * writes the changed Meaning back through FavoritesDatabase into the table named by s_key_table
 * and notifies the app state.
 */
package com.garveren.lugati.translate;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garveren.lugati.R;
import com.garveren.lugati.data.FavoritesDatabase;
import com.garveren.lugati.data.GlobalVariable;
import com.garveren.lugati.model.Meaning;

public class WordDetailSheet extends BottomSheetDialogFragment {
    private FavoritesDatabase favDatabase;
    private GlobalVariable appState;
    /**
     * Set from the word's definition when the view is created and flipped on each tap, so the
     * button knows which way to toggle.
     */
    private boolean isFavorite = false;
    private Meaning word;

    public static WordDetailSheet newInstance() {
        return new WordDetailSheet();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bottomsheet, container, false);
        Bundle args = getArguments();
        word = (Meaning) args.getSerializable("meaning");

        final TextView wordView = v.findViewById(R.id.bottomshett_word);
        final TextView resultView = v.findViewById(R.id.bottomshett_result);

        wordView.setText(word.getReading());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resultView.setText(Html
                    .fromHtml(word.getPartOfSpeech(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            resultView.setText(Html.fromHtml(word.getPartOfSpeech()));
        }

        ImageView shareButton = v.findViewById(R.id.bottomsheet_share);
        final ImageView favButton = v.findViewById(R.id.bottomsheet_fav);
        favDatabase = new FavoritesDatabase(getActivity().getApplicationContext());
        // The application object is the GlobalVariable here, reached through the activity rather
        // than through ActivityMain.
        appState = ((GlobalVariable)getActivity().getApplication());

        // "-" marks a word that is not in the favorites
        if (word.getDefinition().equals("-")) {
            isFavorite = false;
            favButton.setImageDrawable(getContext().getResources().getDrawable(
                    R.drawable.ic_favorites_outline));
        } else {
            // Any definition other than exactly "-", not only "true", counts as favourite.
            isFavorite = true;
            favButton.setImageDrawable(getContext().getResources().getDrawable(
                    R.drawable.ic_favorites_solid));
        }

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFavorite) {
                    favButton.setImageDrawable(getContext().getResources().getDrawable(
                            R.drawable.ic_favorites_outline));

                    word.setDefinition("-");
                    // The target table is read from s_key_table at tap time, with
                    // favDatabase.getDefaultTable() as the default, so it follows the current
                    // table choice rather than where the word was opened.
                    favDatabase.updateWord(appState.loadString("s_key_table", favDatabase.getDefaultTable()), word);

                    Toast.makeText(getContext(), "Tanlanganlardan o'chirildi!", Toast.LENGTH_SHORT).show();

                    // appState is told of each removal here and of each addition below, after the
                    // database write.
                    appState.onFavoriteRemoved();

                    isFavorite = false;
                } else {
                    favButton.setImageDrawable(getContext().getResources().getDrawable(
                            R.drawable.ic_favorites_solid));

                    word.setDefinition("true");
                    favDatabase.updateWord(appState.loadString("s_key_table", favDatabase.getDefaultTable()), word);

                    Toast.makeText(getContext(), "Tanlanganlarga qo'shildi!", Toast.LENGTH_SHORT).show();
                    appState.onFavoriteAdded();

                    isFavorite = true;
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appUrl = getResources().getString(R.string.app_url);
                // Built from the displayed text, so the meaning is sent as rendered text without
                // HTML tags: quoted word, blank line, meaning, blank line, share_text followed by
                // the app_url string, then a line of underscores.
                String shareText = "'" + wordView.getText().toString() + "'\n\n"
                        + resultView.getText().toString() + "\n\n" + getString(R.string.share_text)
                        + appUrl + "\n _____";
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Share Result");
                i.putExtra(Intent.EXTRA_TEXT, shareText);
                // createChooser lets the user pick the receiving app each time instead of using a
                // default.
                startActivity(Intent.createChooser(i, getString(R.string.share_via)));
            }
        });
        return v;
    }
}
