/*
 * Backs a ListView of Meaning entries that can be narrowed by a case-insensitive substring search
 * on each entry's reading. The adapter keeps the full list and the currently shown list; getCount,
 * getItem and getView read only the shown list, and WordFilter builds a new shown list from the
 * full one and swaps it in before notifying the view. Each row shows the reading and, rendered as
 * HTML, the part-of-speech text.
 */
package com.garveren.lugati.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garveren.lugati.R;
import com.garveren.lugati.model.Meaning;

import java.util.ArrayList;
import java.util.List;

public class WordAdapter extends BaseAdapter implements Filterable {
    private List<Meaning> filteredWords = new ArrayList<Meaning>();
    private List<Meaning> allWords = new ArrayList<Meaning>();
    private LayoutInflater inflater;
    private WordFilter filter = new WordFilter();

    /**
     * Both fields start as the same list object, so until the first filter result every entry is
     * shown.
     */
    public WordAdapter(Context context, List<Meaning> words) {
        allWords = words;
        filteredWords = words;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return filteredWords.size();
    }

    @Override
    public Meaning getItem(int position) {
        return filteredWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        WordViewHolder holder;
        // A null view means there is no row to recycle, so the layout is inflated and its two
        // TextViews are cached in the tag for later reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item, null);
            holder = new WordViewHolder();
            holder.wordView = view.findViewById(R.id.textView1);
            holder.meaningView = view.findViewById(R.id.textView2);
            view.setTag(holder);
        } else {
            holder = (WordViewHolder) view.getTag();
        }

        holder.wordView.setText(filteredWords.get(position).getReading());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.meaningView.setText(Html.fromHtml(filteredWords.get(position).getPartOfSpeech(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.meaningView.setText(Html.fromHtml(filteredWords.get(position).getPartOfSpeech()));
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }


    static class WordViewHolder {
        TextView wordView;
        TextView meaningView;
    }

    private class WordFilter extends Filter {
        // Filtering method
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint.toString().toLowerCase();// This perform case insensitive search
            FilterResults result = new FilterResults();
            List<Meaning> tempList = allWords; // get original list
            List<Meaning> filteredList = new ArrayList<Meaning>(tempList.size());

            // Matching is a substring test on the lowercased reading: a query of Ab becomes ab and
            // keeps Table, and an empty query keeps every entry because every string contains the
            // empty string.
            for (int i = 0; i < tempList.size(); i++) {
                String word = tempList.get(i).getReading();

                if (word.toLowerCase().contains(constraint)) {
                    filteredList.add(tempList.get(i));
                }
            }
            result.values = filteredList;
            result.count = filteredList.size();

            return result;
        }

        // set filtered list
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the UI thread after performFiltering finishes in the
            // background, so the shown list is only replaced here.
            filteredWords = (List<Meaning>) results.values;
            notifyDataSetChanged();
        }

    }
}
