/*
 * Row click handler: it makes the clicked row current and plays it.
 */
package com.melsanor.ringtonemaker.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    ItemClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rebinds the previously current row first so that its highlight is cleared.
        activity.adapter.notifyItemChanged(activity.currentIndex);
        // The tag is the ViewHolder that RecordingListAdapter.onCreateViewHolder stored on each
        // row.
        activity.currentIndex = ((RecyclerView.ViewHolder) v.getTag()).getAdapterPosition();
        activity.playRecording(activity.currentIndex);
    }
}
