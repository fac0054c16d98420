package com.quasarix.otoreport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Horizontal tabs of the schedule form (daily, weekly, monthly). The selected tab is drawn filled;
 * a position no tab has, such as 100, leaves all of them plain. Changing the selection does not
 * redraw by itself: the caller notifies the adapter afterwards.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> {

    public interface Listener {
        void onTabClick(int position, String text, View view);
    }

    private final ArrayList titles;
    private final Listener listener;
    private int selectedPosition = 100;

    public TabAdapter(ArrayList titles, Listener listener) {
        this.titles = titles;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String text = (String) titles.get(position);
        holder.title.setText(text);

        // Set both ways, since holders are reused.
        if (position == selectedPosition) {
            holder.title.setBackgroundColor(ContextCompat.getColor(holder.title.getContext(), R.color.colorPrimary));
            holder.title.setTextColor(ContextCompat.getColor(holder.title.getContext(), android.R.color.white));
        } else {
            holder.title.setBackgroundColor(ContextCompat.getColor(holder.title.getContext(), android.R.color.transparent));
            holder.title.setTextColor(ContextCompat.getColor(holder.title.getContext(), R.color.c17));
        }

        holder.title.setOnClickListener(view -> {
            // The holder's current position, in case the list changed since binding.
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                listener.onTabClick(current, (String) titles.get(current), view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView;
        }
    }
}
