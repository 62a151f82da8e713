/*
 * Prefills the three fields from UserService. On Continue it writes them back, stores the
 * "newuser" entry and clears the first-launch preference. It then starts MoveItActivityOreo and
 * finishes itself, so one press leaves this screen for good. The KEY_NEW extra passes through
 * unchanged, or as an empty string when the launching intent had none.
 */
package com.talvivik.offline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.PreferenceManager2;
import com.talvivik.offline.ui.fragments.ReceiverDialogHelper;
import com.talvivik.offline.utils.PreferenceManager;

/**
 * First-launch screen, opened by SplashScreen. It stores the profile the rest of the app reads
 * (first name, last name, avatar colour, mobile number), marks the user as new for the reward
 * welcome, clears the first-launch flag and opens the main screen, passing "KEY_NEW" on.
 */
public class Welcome extends AppCompatActivity {

    private EditText firstNameText;
    private EditText lastNameText;
    private EditText mobileText;
    private Button continueButton;
    /**
     * The empty default means the outgoing intent always carries KEY_NEW, even when the incoming
     * intent did not.
     */
    private String launchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // getStringExtra returns null for a missing extra, and this check keeps launchKey at "" in
        // that case.
        if (getIntent().getExtras() != null && getIntent().getStringExtra("KEY_NEW") != null) {
            launchKey = getIntent().getStringExtra("KEY_NEW");
        }
        firstNameText = findViewById(R.id.welcomeFirstName);
        lastNameText = findViewById(R.id.welcomeLastName);
        mobileText = findViewById(R.id.welcomeMobile);
        continueButton = findViewById(R.id.welcomeContinue);
        // The fields start with the saved values, so a profile stored earlier shows up here and is
        // saved again unchanged if the user just continues.
        firstNameText.setText(UserService.retrieveString(UserService.USERNAME));
        lastNameText.setText(UserService.retrieveString(UserService.USERLASTNAME));
        mobileText.setText(UserService.retrieveString(UserService.USERMOBILENUMBER));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWelcome();
            }
        });
    }

    public final void finishWelcome() {
        // Nothing is validated: blank fields are saved as empty strings, and the names go through
        // the same helper the onboarding fragment uses.
        ReceiverDialogHelper.saveUser(firstNameText.getText().toString().trim(), lastNameText.getText().toString().trim());
        UserService.saveString(UserService.USERMOBILENUMBER, mobileText.getText().toString().trim());
        // The entry goes to the application-wide preferences under the key "newuser" with the
        // value "true".
        PreferenceManager2.getInstance(TalvivikApplication.appContext).put(new KeyStore("newuser", "true", "newuser"));
        // The flag is written before the main screen starts, so both stores are up to date when it
        // reads them.
        new PreferenceManager(this).setFirstTimeLaunch(false);
        Intent intent = new Intent(Welcome.this, MoveItActivityOreo.class);
        intent.putExtra("KEY_NEW", launchKey);
        startActivity(intent);
        // finish takes Welcome off the back stack, so Back from the main screen does not return
        // here.
        finish();
    }
}
