/*
 * Shows an untitled About dialog on a transparent window, with the app version and two buttons.
 * One button opens the web page in a browser, and the other starts an email chooser for a feature
 * request. Each button closes the dialog after its attempt, whether or not a matching activity was
 * found. The context passed to the constructor is used for strings and for starting activities.
 */
package com.valretro.allchodrs.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.valretro.allchodrs.App;
import com.valretro.allchodrs.R;
import com.valretro.allchodrs.util.Constants;
import com.valretro.allchodrs.util.FirebaseLogger;
import com.valretro.allchodrs.util.SingleOnClickListener;

public class AboutDialog extends Dialog {
    private final Context context;

    public AboutDialog(Context context) {
        super(context);
        this.context = context;
    }

    static AboutDialog newInstance(int chordId) {
        return new AboutDialog(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info);
        FirebaseLogger.getEventLogger().logSelectContent("dialog_about");
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView version = (TextView) findViewById(R.id.tv_version);
        // The text is the version label resource, a space, then the installed versionName.
        version.setText(context.getString(R.string.version) + " " + getVersionNumber());

        findViewById(R.id.btn_visit_web).setOnClickListener(new SingleOnClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.WEBPAGE));
                try {
                    context.startActivity(browserIntent);
                } catch (ActivityNotFoundException ex) {
                    // No browser on the device: the dialog only closes.
                }
                AboutDialog.this.dismiss();
                // The click is logged after the dialog is dismissed, whether or not a browser
                // opened.
                FirebaseLogger.getEventLogger().logSelectContent("btn_visit_web");
            }
        });

        findViewById(R.id.btn_request_feature).setOnClickListener(new SingleOnClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 type steers the chooser toward email apps. The recipient and
                // the subject come from string resources.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.email)});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.email_title_feature));
                try {
                    context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.email_chooser)));
                } catch (ActivityNotFoundException ex) {
                    // If no app can handle the chooser, a short toast is shown instead.
                    Toast.makeText(context, context.getResources().getString(R.string.email_no_client), Toast.LENGTH_SHORT).show();
                }
                AboutDialog.this.dismiss();
            }
        });
    }

    private String getVersionNumber() {
        PackageInfo pInfo = null;
        try {
            // Flags of 0 request only the basic package info, which already includes versionName.
            pInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pInfo.versionName;
    }
}
