/*
 * Dialog-style screen that explains why a media permission is needed and sends the user to this
 * app's system settings page to grant it. The header, title, message and settings path text all
 * come from intent string extras, which are read before the views are filled.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class MediaPermissionSettingDialogActivity extends BaseActivity {

  private TextView txtBodyMessage, txtHeaderTitle, txtSettingScreenText;
  private Button btnAllowAccess;
  private String header, title, message, settingSteps;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_media_permission_setting_dialog);

    TypefaceHelper.typeface(this);
    header = getIntent().getStringExtra("HEADER");
    title = getIntent().getStringExtra("TITLE");
    message = getIntent().getStringExtra("MESSAGE");
    // Any missing extra is null; TextView.setText treats null as empty text, so the matching label
    // is simply blank.
    settingSteps = getIntent().getStringExtra("SETTINGSTEPS");

    initHeader();
    initViews();
    updateUI();
  }

  @Override
  protected void onResume() {
    super.onResume();
    App.CurrentContext = this;
  }

  public void initHeader() {
    ImageView commomBackImgVw = (ImageView) findViewById(R.id.commomBackImgVw);
    commomBackImgVw.setOnClickListener(v -> onBackPressed());
    TextView commomHeaderTxt = (TextView) findViewById(R.id.commomHeaderTxt);
    commomHeaderTxt.setText(header);
  }

  private void initViews() {
    txtBodyMessage = (TextView) findViewById(R.id.txt_body_message);
    txtHeaderTitle = (TextView) findViewById(R.id.txt_header_title);
    txtSettingScreenText = (TextView) findViewById(R.id.txt_setting_path);
    btnAllowAccess = (Button) findViewById(R.id.btnAllowAccess);
    btnAllowAccess.setOnClickListener(view -> {
      // Opens the system app-details page for this package, addressed as a package: URI built from
      // getPackageName, where the permission can be switched on by hand.
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
          Uri.fromParts("package", getPackageName(), null));
      // Starts the settings page in its own task instead of stacking it on top of this dialog.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    });
  }

  private void updateUI() {
    txtHeaderTitle.setText(title);
    txtBodyMessage.setText(message);
    txtSettingScreenText.setText(settingSteps);
  }
}
