/*
 * Gives activities helpers for a shared header: a back button that finishes the activity, a light
 * grey background, a title, and an optional right-hand text button. Each helper looks up its views
 * in the current content view, so it must be called after setContentView.
 */
package cn.dradario.news.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dradario.news.R;

public class NewBaseActivity extends BaseActivity
{
    /**
     * Stays null until setHeadTitle runs; item_head_right likewise stays null until
     * setHeadRightVisable runs.
     */
    public TextView item_head_title;
    public TextView item_head_right;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
   
    public void addHeadBack()
    {
        View item_head_back = this.findViewById(R.id.item_head_back);
        item_head_back.setOnClickListener(new BackClickListener(this));
    }
    
    public void changeBackground()
    {
        View item_head_head = this.findViewById(R.id.item_head_head);
        item_head_head.setBackgroundColor(Color.parseColor("#eaeaea"));
    }
    
    public void setHeadTitle(String title)
    {
    	item_head_title = (TextView) this.findViewById(R.id.item_head_title);
        item_head_title.setText(title);
    }
    
    public void setHeadRightVisable(String text,View.OnClickListener listener)
    {
    	item_head_right = (TextView) this.findViewById(R.id.item_head_right);
        item_head_right.setText(text);
    	item_head_right.setVisibility(View.VISIBLE);
    	item_head_right.setOnClickListener(listener);
    }

}
