package app.ringtone.core.adapters;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.ringtonemaker.R;
import com.melsanor.ringtonemaker.activities.PlayerActivity;

import app.ringtone.core.models.RecordingInfo;
import app.ringtone.core.utils.ProgressConverter;

import java.util.List;

/**
 * A row per recording: name, duration and size. The row that PlayerActivity is playing is marked.
 * Each row view is tagged with its view holder and clicks go to the given listener.
 */
public class RecordingListAdapter extends RecyclerView.Adapter<RecordingListAdapter.ViewHolder> {
    private final PlayerActivity activity;
    private final List<RecordingInfo> recordings;
    private final View.OnClickListener listener;
    private final ProgressConverter converter = new ProgressConverter();

    public RecordingListAdapter(Context context, List<RecordingInfo> recordings, View.OnClickListener listener) {
        this.activity = (PlayerActivity) context;
        this.recordings = recordings;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, details;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            details = (TextView) view.findViewById(R.id.details);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recording, parent, false));
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecordingInfo info = recordings.get(position);
        holder.name.setText(info.getName());
        holder.details.setText(converter.millisToTime(info.getDuration()) + "   "
                + Formatter.formatShortFileSize(activity, info.getSize()));
        boolean playing = position == activity.currentIndex && activity.isPlaying();
        holder.itemView.setBackgroundColor(playing ? 0xFFFFF59D : 0);
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }
}
