package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/** Stand-in for the support library's AppCompatActivity (appcompat-v7 is not served here): a FragmentActivity. */
public class AppCompatActivity extends FragmentActivity {
}
