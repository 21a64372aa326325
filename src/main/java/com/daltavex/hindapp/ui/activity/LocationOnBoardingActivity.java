/*
 * Inflates the location onboarding layout and binds its OK and Skip buttons to the two click
 * methods through ButterKnife. ButterKnife.bind must come after setContentView, so the buttons
 * already exist when they are looked up.
 */
package com.daltavex.hindapp.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;

public class LocationOnBoardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_onboarding);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.submit_ok)
    public void onSubmitOkClicked(){

    }

    @OnClick(R.id.skip_bt)
    public void onSkipBtClicked(){

    }
}
