/*
 * Base class giving every screen one handler tied to the main looper, so delayed work posted
 * through it runs on the UI thread.
 */
package common;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens. The handler runs delayed work on the main thread.
 */
public class BaseActivity extends AppCompatActivity {

    protected final Handler handler = new Handler(Looper.getMainLooper());
}
