/*
 * Shows a list of strings as clickable items in a RecyclerView, one item_characters_list row per
 * string, and reports each tap to one CharacterClickListener with the tapped position; the
 * listener looks the string up in its own list.
 */
package com.garveren.lugati.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garveren.lugati.R;

import java.util.List;

public class CharacterAdapter extends RecyclerView.Adapter<CharacterAdapter.CharacterViewHolder> {
    List<String> characters;
    /**
     * Static, so one listener is shared by every CharacterAdapter instance and each
     * setClickListener call replaces it for all of them.
     */
    private static CharacterClickListener clickListener;

    @Override
    public CharacterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_characters_list, viewGroup, false);

        return new CharacterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CharacterViewHolder holder, int position) {
        holder.characterView.setText(characters.get(position));
        holder.word = characters.get(position);
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only recycled for
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return characters.size();
    }

    public CharacterAdapter(Context context, List<String> characterList) {
        this.characters = characterList;
    }

    public class CharacterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView characterView;

        public String word;

        public CharacterViewHolder(View itemView) {
            super(itemView);
            characterView = itemView.findViewById(R.id.characterText);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index, e.g. 2 for the third string, which
            // the listener uses to index the list it passed in.
            clickListener.onCharacterClick(getAdapterPosition(), v);
        }
    }

    public void setClickListener(CharacterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CharacterClickListener {
        void onCharacterClick(int position, View v);
    }
}
