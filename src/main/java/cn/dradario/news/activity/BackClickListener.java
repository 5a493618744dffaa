/*
 * Closes the activity it was built with when its view is clicked; addHeadBack attaches it to the
 * header back button.
 */
package cn.dradario.news.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final NewBaseActivity activity;

    BackClickListener(NewBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
