/*
 * An activity that inflates the admin login layout when it is created; nothing else is wired up
 * here.
 */
package com.evvarix.grocmartshop.admin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evvarix.grocmartshop.R;

public class AdminLogin extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_login);
    }
}
