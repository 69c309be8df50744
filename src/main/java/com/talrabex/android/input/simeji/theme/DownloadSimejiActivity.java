/*
 * Entry screen for when a usable Simeji is absent. On each onStart it checks that Simeji is
 * installed and that checkSimejiVersionBelow64 is false; if both hold, it jumps to
 * ContractsActivity and finishes. Otherwise the download button logs an analytics event and opens
 * the Simeji download link in whatever app handles that URL.
 */
package com.talrabex.android.input.simeji.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talrabex.android.input.simeji.theme.kusonemi.glitter.R;
import com.talrabex.android.input.simeji.theme.tools.Constants;
import com.talrabex.android.input.simeji.theme.tools.EventTracker;
import com.talrabex.android.input.simeji.theme.tools.Utils;
import com.google.analytics.tracking.android.EasyTracker;

public class DownloadSimejiActivity extends Activity implements
        View.OnClickListener {
    private Button mBtDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_simeji_activity_layout);

        mBtDownload = (Button) findViewById(R.id.button_download_simeji_activity);
        mBtDownload.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Context con = getApplicationContext();
        if (con != null) {
            // This is checked on every start, not only on creation, so coming back from the store
            // after installing moves straight on to ContractsActivity.
            if (Utils.checkSimejiInstalled(con)
                    && !Utils.checkSimejiVersionBelow64(con)) {
                Intent intent = new Intent();
                intent.setClass(con, ContractsActivity.class);
                startActivity(intent);
                finish();
            }

            EasyTracker.getInstance(this).activityStart(this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.button_download_simeji_activity:

            EventTracker.sendTrack(getApplicationContext(),
                    Constants.GA_CATEGORY_DOWNLOAD, Constants.GA_ACTION_LINK,
                    Constants.GA_LABEL_GOOGLEPLAY);

            // the download URL in resources keeps '&' escaped as "&amp;"
            Uri uri = Uri.parse(getString(R.string.simeji_download_url).replace(
                    "&amp;", "&"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK opens the viewer in its own task instead of stacking it on top of this
            // activity's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
}
