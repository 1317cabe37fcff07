/*
 * Shows RecordingFragment only once recording and storage permissions are all granted. setupView
 * asks for every permission in one request with code 1 as soon as one is missing, and adds the
 * fragment right away only when none is missing. onRequestPermissionsResult checks again and
 * either adds the fragment or shows a dialog that cannot be cancelled, whose buttons go to
 * RecordingEnableClickListener and RecordingNotNowClickListener. The banner and interstitial ads
 * are shown in both cases.
 */
package com.melsanor.ringtonemaker.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.melsanor.ringtonemaker.R;

import app.ringtone.core.fragments.RecordingFragment;

public class RecordingActivity extends BaseAdActivity {

    // Permissions required for recording
    public static final String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void setupView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Ask for the permissions
        if (checkAndRequestPermissions()) {
            showRecordingFragment();
        }

        LinearLayout adsBanner = findViewById(R.id.adsBanner);
        adsBanner.addView(getBannerAdView());

        // Shown even while the permission request is still open.
        showInterstitialAd();
    }

    // Requests all permissions as soon as one is missing;
    // returns true only if all are already granted
    boolean checkAndRequestPermissions() {

        for (String permission : permissions) {

            if (ContextCompat
                    .checkSelfPermission(this,
                            permission)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat
                        .requestPermissions(this,
                                permissions,
                                1);
                return false;
            }
        }
        return true;
    }

    // Returns true if all given permissions are granted
    boolean hasPermissions(String[] permissions) {

        for (String permission : permissions) {
            if (ContextCompat
                    .checkSelfPermission(this,
                            permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The check uses the current grant state, not grantResults; the permissions parameter
        // hides the static field here, so the callback's own array is checked.
        if (requestCode == 1) {
            // Checking all requested permissions are granted
            if (hasPermissions(permissions)) {
                showRecordingFragment();
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(getResources().getString(R.string.requried_permission));

                // Setting Dialog Message
                alertDialog.setMessage(getResources().getString(R.string.allow_permission_text));

                // On pressing enable button
                alertDialog.setPositiveButton(getResources().getString(R.string.enable)
                        , new RecordingEnableClickListener(this));

                // on pressing cancel button
                alertDialog.setNegativeButton(getResources().getString(R.string.not_now),
                        new RecordingNotNowClickListener(this));

                // Back and outside touches cannot close the dialog, so one of the two buttons must
                // be pressed.
                alertDialog.setCancelable(false);

                alertDialog.show();
            }
        }
    }

    private void showRecordingFragment() {
        RecordingFragment fragment = new RecordingFragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // add puts a new fragment into the container on every call, without replacing one that is
        // already there.
        transaction.add(R.id.frame_container, fragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //When click Option menu Back button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recording;
    }
}
