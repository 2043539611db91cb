/*
 * Shows the demo layout and, on each tap of its convert button, starts a new thread that passes
 * test.wav at the external storage root to the native converter, writing conver.mp3 beside it.
 */
package com.telvovex.demolame;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import midavel.android.amstory.R;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    private Button mBtnConver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lame_demo);

        mBtnConver = findViewById(R.id.btn_conver);
        mBtnConver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final File path = Environment.getExternalStorageDirectory();
                // Runs the native call off the main thread, so the click handler returns at once;
                // each tap starts another thread.
                new Thread() {
                    @Override
                    public void run() {
                        LameUtils.conver(path.getAbsolutePath()+"/test.wav", path.getAbsolutePath()+"/conver.mp3");
                    }
                }.start();
            }
        });
    }
}
