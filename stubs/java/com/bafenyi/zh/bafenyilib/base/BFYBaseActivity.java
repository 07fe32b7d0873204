// Stand-in for the bafenyi base library (not served): the base activity; it hands BFYConfig the
// application context.
package com.bafenyi.zh.bafenyilib.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

public class BFYBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BFYConfig.init(this);
    }
}
