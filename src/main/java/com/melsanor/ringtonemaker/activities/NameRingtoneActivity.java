/*
 * Turns a typed name, an optional prefix and a chosen or typed message into a spoken ringtone
 * file, written by the TextToSpeech engine under AppStorage.basePath. setupView creates the
 * engine, finds the views, fills both spinners and adds the ad views. The create button leads to
 * startSave, which either requests storage permission or calls saveRingtone; after a grant,
 * onRequestPermissionsResult runs the same text-building branch. saveRingtone queues the synthesis
 * and keeps the matching CreateCompleteActivity intent in createdIntent for the completion
 * listener. The prefix and mode fields shape the spoken text, and mode 8 makes a custom message
 * mandatory.
 */
package com.melsanor.ringtonemaker.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.melsanor.ringtonemaker.R;

import app.ringtone.core.utils.AppStorage;
import app.ringtone.core.utils.EventTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class NameRingtoneActivity extends BaseAdActivity implements
        TextToSpeech.OnInitListener, View.OnClickListener {

    private TextToSpeech textToSpeech;

    /**
     * Null until the first saveRingtone call with a non-empty name; each such call replaces it, so
     * only the latest request's intent is kept.
     */
    Intent createdIntent;

    private EditText nameText, customMsgText;

    private Spinner messageSpinner;

    /**
     * Compared with 8 in startSave and onRequestPermissionsResult: at 8 the spinner message is
     * left out and a custom message must be entered. Defaults to 0.
     */
    int mode;

    @Override
    public void setupView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Shut down in onDestroy. onInit sets the language once the engine is ready.
        textToSpeech = new TextToSpeech(this, this);
        // Registered right after construction, before any synthesis can be queued, so no
        // completion callback arrives without a listener.
        textToSpeech.setOnUtteranceProgressListener(new SpeechDoneListener(this));

        nameText = findViewById(R.id.enter_name);
        customMsgText = findViewById(R.id.custom_message);

        messageSpinner = findViewById(R.id.spinner);
        prefixSpinner = findViewById(R.id.spinner1);

        // Both spinners must be found first, because these loaders set adapters and selection
        // listeners on them.
        loadMessageOptions();
        loadPrefixOptions();

        findViewById(R.id.createBtn).setOnClickListener(this);

        LinearLayout adsBanner = findViewById(R.id.adsBanner);
        adsBanner.addView(getBannerAdView());

        LinearLayout adsNative = findViewById(R.id.adsNative);
        adsNative.addView(getNativeAdView());

        showInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where setupView never created the engine; stop drops queued work before
        // shutdown frees the engine.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        // The language is set only when initialisation succeeds; otherwise the engine keeps its
        // own default.
        if (status == TextToSpeech.SUCCESS)
            textToSpeech.setLanguage(Locale.US);
    }

    private void saveRingtone(String message) {
        // With an empty name nothing is synthesised and the message argument is ignored; only the
        // toast is shown.
        if (nameText.getText().length() > 0) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The whole message is used as the utterance id, so the progress listener gets the
            // spoken text back as its id, and two identical messages share one id.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, message);

            AppStorage.createDirectory(AppStorage.basePath);
            // The time uses dots instead of colons, so the stamp can be part of a file name.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
            SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(NameRingtoneActivity.this);
            // The file extension comes from the "encoding" preference and falls back to "wav";
            // e.g. name Sam gives "Sam <date time>.wav".
            String recordingExtension = sharedPref.getString("encoding", "wav");

            String nameToDisplay = nameText.getText().toString() + " "
                    + simpleDateFormat.format(new Date()) + "." + recordingExtension;

            // basePath is joined with no separator, so it must already end with one.
            String filePath = AppStorage.basePath + nameToDisplay;

            // synthesizeToFile only queues the request. Once the engine has written the file,
            // SpeechDoneListener shows the toast and opens createdIntent.
            textToSpeech.synthesizeToFile(message, params,
                    filePath);

            // The intent is built right after queueing, while the file may not be written yet; the
            // two extra keys must match what the receiving screen reads.
            Intent intent = new Intent(NameRingtoneActivity.this,
                    CreateCompleteActivity.class);
            intent.putExtra("key_creation_file_name", nameToDisplay);
            intent.putExtra("key_creation_file_path", filePath);
            createdIntent = intent;
        } else {
            showToast("Please Enter Your Name!");
        }
        // Runs whether or not the name check passed.
        showInterstitialAd();
    }

    /**
     * Spoken before the name; empty by default, so nothing is added unless it is set.
     */
    String prefix = "";

    @Override
    public void onClick(View v) {
        // Only the create button is handled; clicks from any other view fall through.
        switch (v.getId()) {
            case R.id.createBtn:
                EventTracker.logEvent(this,
                        "AN_NAME_RINGTONE_CREATE_BTN");
                startSave();
                break;
        }
    }

    private void startSave() {
        // Request code 100 ties this request to onRequestPermissionsResult, which repeats the save
        // after a grant.
        if (ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            // The parts are joined with no separators, e.g. prefix "", name "Sam", spinner item "
            // is calling" and an empty custom message give "Sam is calling"; any spacing must come
            // from the strings themselves.
            if (mode != 8)
                saveRingtone(prefix + nameText.getText().toString() +
                        messageSpinner.getSelectedItem().toString() + customMsgText.getText().toString());
            else {
                // In mode 8 an empty custom message stops the save with a toast instead of
                // speaking only the name.
                if (customMsgText.length() > 0)
                    saveRingtone(prefix + nameText.getText().toString() + customMsgText.getText().toString());
                else
                    showToast("Please Enter Custom Message");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            // Only the first result is checked, which belongs to READ_EXTERNAL_STORAGE, the first
            // permission requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    AppStorage.createDirectory(AppStorage.basePath);
                    // Same branch as in startSave; a change to how the text is built has to be
                    // made in both places.
                    if (mode != 8)
                        saveRingtone(prefix + nameText.getText().toString() +
                                messageSpinner.getSelectedItem().toString() + customMsgText.getText().toString());
                    else {
                        if (customMsgText.length() > 0)
                            saveRingtone(prefix + nameText.getText().toString() + customMsgText.getText().toString());
                        else
                            showToast("Please Enter Custom Message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Shown when the permission is denied; the two listeners receive this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.requried_permission));
                builder.setMessage(getResources().getString(R.string.allow_permission_text));
                builder.setPositiveButton(getResources().getString(R.string.enable),
                        new NameEnableClickListener(this));
                builder.setNegativeButton(getResources().getString(R.string.not_now),
                        new NameNotNowClickListener(this));
                builder.create().show();
            }
        }
    }

    /**
     * Fills messageSpinner from the message_for_ringtone array; a failure is only printed and
     * leaves the spinner without the adapter.
     */
    private void loadMessageOptions() {

        try {
            // Loading spinner data from strings
            String[] list;
            ArrayAdapter<String> dataAdapter;

            list = getResources().getStringArray(R.array.message_for_ringtone);

            // Creating adapter for spinner
            dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, list);
            // Drop down layout style
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            messageSpinner.setAdapter(dataAdapter);

            // The listener gets this activity so it can react to the chosen message.
            messageSpinner.setOnItemSelectedListener(new MessageSelectListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Found in setupView before loadPrefixOptions runs.
     */
    Spinner prefixSpinner;

    /**
     * Same steps as loadMessageOptions, for the prefix spinner and the message_for_prefix array.
     */
    private void loadPrefixOptions() {

        try {
            // Loading spinner data from strings
            String[] list;
            ArrayAdapter<String> dataAdapter;

            list = getResources().getStringArray(R.array.message_for_prefix);

            // Creating adapter for spinner
            dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, list);
            // Drop down layout style
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            prefixSpinner.setAdapter(dataAdapter);

            prefixSpinner.setOnItemSelectedListener(new PrefixSelectListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id that setupView looks up.
        return R.layout.activity_name_ringtone;
    }
}
