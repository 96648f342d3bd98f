/*
 * Shows a bonus popup for the type and amount in the launching Intent and plays the bonus sound.
 * On the button it returns that same type and amount as RESULT_OK, with "choix" set to "bonus". A
 * zero or missing amount, a missing type or an unknown type finish the screen with no result set.
 */
package com.belroto.braingames.orion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ads.LayoutRes;
import app.ads.StringIds;
import app.ads.ViewIds;
import app.game.SoundEffects;

public class BonusActivity extends BaseActivity {


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A touch outside the window does not close it.
    this.setFinishOnTouchOutside(false);

    Intent intent = getIntent();
    final String intentType = intent.getStringExtra("INTENT_TYPE_BONUS_KEY");
    // A missing value defaults to 0, which closes the screen, as does a missing type.
    final int bonusValue = intent.getIntExtra("INTENT_VALUE_BONUS_KEY", 0);

    if(bonusValue == 0 || intentType == null)
    {
      finish();
      return;
    }

    // PLAY
    SoundEffects.getInstance().play("bonus");

    setContentView(LayoutRes.bonus);

    TextView buttonView = (TextView) findViewById(ViewIds.bonusButton);
    TextView textView = (TextView)findViewById(ViewIds.bonusText);
    TextView valueTextView = (TextView)findViewById(ViewIds.bonusValueText);

    valueTextView.setText(getString(StringIds.bonusValue, bonusValue));

    // Only "bonus_daily" has its own text; the other three known types share the received text.
    switch (intentType)
    {
      case "bonus_daily":
      {
        textView.setText(getString(StringIds.bonusDaily));
        break;
      }
      case "bonus_retention":
      {
        textView.setText(getString(StringIds.bonusReceived));
        break;
      }
      case "promo":
      {
        textView.setText(getString(StringIds.bonusReceived));
        break;
      }
      case "bonus_cadeau":
      {
        textView.setText(getString(StringIds.bonusReceived));
        break;
      }
      // The sound and layout have already been applied by this point.
      default:
        // Sinon on a pas matière à afficher quoique ce soit
        finish();
        return;
    }

    buttonView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A fresh Intent carries the same keys as the launching one, so the caller reads the type
        // and value back under the same names.
        Intent intent = new Intent();
        intent.putExtra("choix", "bonus");
        intent.putExtra("INTENT_TYPE_BONUS_KEY", intentType);
        intent.putExtra("INTENT_VALUE_BONUS_KEY", bonusValue);
        setResult(RESULT_OK, intent);
        finish();
      }
    });
  }
}
