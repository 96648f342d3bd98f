/*
 * Offers the premium option: the button logs an analytics event and opens BuyNoAdsActivity with
 * request code 4. When a result comes back with "result" true, its "choix" is passed on as this
 * screen's RESULT_OK and the screen closes; any other result leaves it open.
 */
package com.belroto.braingames.orion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ads.LayoutRes;
import app.ads.StringIds;
import app.ads.ViewIds;
import app.game.Analytics;

public class BuyNeurastyleActivity extends BaseActivity {

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Any returned Intent with "result" true ends this screen, whichever request produced it.
    if (data != null) {
      boolean result = data.getBooleanExtra("result", false);
      if (result) {
        Intent intent = new Intent();
        intent.putExtra("choix", data.getStringExtra("choix"));
        setResult(RESULT_OK, intent);
        finish();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.buyNeurastyle);

    TextView buttonView = (TextView)findViewById(ViewIds.buyPremiumButton);
    TextView noAdsTV = (TextView)findViewById(ViewIds.noAdsText);

    buttonView.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View view) {
        Analytics.instance.logEvent("getneura_click_premium", null);

        Intent intent = new Intent(BuyNeurastyleActivity.this, BuyNoAdsActivity.class);
        startActivityForResult(intent, 4);
      }
    });

    noAdsTV.setText(StringIds.noAdsDescription);
  }

  @Override
  protected void onDestroy(){
    super.onDestroy();
  }
}
