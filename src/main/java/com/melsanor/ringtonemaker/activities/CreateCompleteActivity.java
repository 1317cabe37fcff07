/*
 * Confirmation screen after a ringtone is created. It shows the name passed in
 * key_creation_file_name, and its Play button opens PlayerActivity on the path from
 * key_creation_file_path.
 */
package com.melsanor.ringtonemaker.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melsanor.ringtonemaker.R;

public class CreateCompleteActivity extends BaseAdActivity implements View.OnClickListener {

    @Override
    public void setupView() {
        ((TextView) findViewById(R.id.file_name)).setText(getIntent().getStringExtra("key_creation_file_name"));
        findViewById(R.id.play_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, PlayerActivity.class);
        // The player reads the path under key_file_path, so the value moves from one key to the
        // other here.
        intent.putExtra("key_file_path", getIntent().getStringExtra("key_creation_file_path"));
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_complete;
    }
}
