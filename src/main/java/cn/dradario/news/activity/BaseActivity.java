/*
 * Base FragmentActivity that stores itself in the static currentActivity on create and on each
 * resume, so the field holds the activity most recently created or resumed. launchActivity starts
 * another activity by class, using this activity as the context.
 */
package cn.dradario.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Baseactivity for each activity
 *
 */
public class BaseActivity extends FragmentActivity {

    public static Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }

    /**
     * activity redirect
     */
    protected void launchActivity(Class<? extends Activity> targetActivity) {
        Intent intent = new Intent(BaseActivity.this, targetActivity);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
