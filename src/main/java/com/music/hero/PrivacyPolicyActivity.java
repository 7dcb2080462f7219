/*
 * Builds the policy screen in code: a single TextView holding the policy string is the whole
 * content.
 */
package com.music.hero;

import android.os.Bundle;
import android.widget.TextView;

import com.music.hero.volume.master.control.R;

/** Shows the privacy policy. */
public class PrivacyPolicyActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policy = new TextView(this);
        // Values are raw pixels, not dp.
        policy.setPadding(32, 32, 32, 32);
        policy.setText(R.string.privacy_policy_text);
        setContentView(policy);
    }
}
