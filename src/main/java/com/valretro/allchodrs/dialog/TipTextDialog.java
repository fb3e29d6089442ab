/*
 * Shows one tip in an untitled dialog, with the text chosen by the dialog type, and records in
 * preferences that this tip was shown. Each type constant serves both as the selector and as the
 * boolean preference key, so reading that key tells whether the tip has already appeared.
 */
package com.valretro.allchodrs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valretro.allchodrs.R;
import com.valretro.allchodrs.util.StorageUtils;

public class TipTextDialog extends Dialog {
    public static final String TIP_SETTINGS = "tipSettingsShown";
    public static final String TIP_SEARCH = "tipSearchShown";
    private final Context context;
    private final String dialogType;

    public TipTextDialog(Context context, String dialogType) {
        super(context);
        this.context = context;
        this.dialogType = dialogType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip_settings);
        TextView title = (TextView) findViewById(R.id.tv_tip_text);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A null type throws in this string switch. Any other unknown type keeps the layout's
        // default text but is still saved as shown.
        switch (dialogType) {
            case TIP_SETTINGS:
                title.setText(context.getString(R.string.tip_settings));
                break;
            case TIP_SEARCH:
                // The search tip is parsed as HTML, so markup in that resource is rendered rather
                // than shown literally.
                title.setText(Html.fromHtml(context.getString(R.string.search_tip)));
                break;
        }
        StorageUtils.saveBoolPref(dialogType, true);

        View ok = findViewById(R.id.btn_tip_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipTextDialog.this.dismiss();
            }
        });
    }
}
