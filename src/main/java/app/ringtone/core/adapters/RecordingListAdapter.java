/*
 * Shows each RecordingInfo in a single-TextView row inflated from item_recording, with its name on
 * one line and its duration (m:ss) and size below. Every row shares one click listener and carries
 * its own ViewHolder as a tag, so that listener can turn the clicked view back into an adapter
 * position. The row at the host activity's currentIndex is highlighted only while that activity
 * reports it is playing, so highlights change only when callers notify the affected rows.
 */
package app.ringtone.core.adapters;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.ringtonemaker.R;
import com.melsanor.ringtonemaker.activities.PlayerActivity;

import app.ringtone.core.models.RecordingInfo;
import app.ringtone.core.utils.ProgressConverter;

import java.util.List;

public class RecordingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final PlayerActivity activity;
    private final List<RecordingInfo> recordings;
    private final View.OnClickListener listener;
    private final ProgressConverter converter = new ProgressConverter();

    public RecordingListAdapter(Context context, List<RecordingInfo> recordings, View.OnClickListener listener) {
        // The context must be a PlayerActivity or this cast throws ClassCastException, because
        // binding reads its currentIndex and isPlaying().
        this.activity = (PlayerActivity) context;
        this.recordings = recordings;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recording, parent, false)) {
        };
        // A shared listener gets only the clicked View, so the holder stored here is how it
        // recovers getAdapterPosition().
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordingInfo info = recordings.get(position);
        ((TextView) holder.itemView).setText(info.getName() + "\n" + converter.millisToTime(info.getDuration())
                + "   " + Formatter.formatShortFileSize(activity, info.getSize()));
        // Both tests are needed: the current row stays unhighlighted while playback is paused.
        boolean playing = position == activity.currentIndex && activity.isPlaying();
        // A colour of 0 is fully transparent, which clears any highlight a recycled view still
        // carries from an earlier position.
        holder.itemView.setBackgroundColor(playing ? 0xFFFFF59D : 0);
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }
}
