package harry.bmd.liveearthmaphdlivecam.weather.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import harry.bmd.liveearthmaphdlivecam.weather.utils.MyApplication;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied first, so ViewPump wraps a context that is already localized.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(MyApplication.localeManager.setLocale(newBase)));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // A null override skips this block, and the base context's configuration is applied
        // unchanged. The activity's own resources are not read here: the framework refuses an
        // override once they exist.
        if (overrideConfiguration != null) {
            // Reset to the base context's configuration but keep the requested UI mode
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration != null ? overrideConfiguration
                : getBaseContext().getResources().getConfiguration());
    }
}
