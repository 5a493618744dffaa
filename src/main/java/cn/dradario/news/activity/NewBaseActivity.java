package cn.dradario.news.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dradario.news.R;

/**
 * Base for screens with the shared item_head header. Each helper looks up its view in the current
 * content, so call them after setContentView.
 */
public class NewBaseActivity extends BaseActivity
{
    public TextView item_head_title;
    public TextView item_head_right;
    
    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
    }
   
    public void addHeadBack()
    {
        ImageView item_head_back = (ImageView) this.findViewById(R.id.item_head_back);
        item_head_back.setOnClickListener(new BackClickListener(this));
    }
    
    public void changeBackground()
    {
        RelativeLayout item_head_head = (RelativeLayout) this.findViewById(R.id.item_head_head);
        item_head_head.setBackgroundColor(Color.parseColor("#eaeaea"));
    }
    
    public void setHeadTitle(String str)
    {
    	item_head_title = (TextView) this.findViewById(R.id.item_head_title);
        item_head_title.setText(str);
    }
    
    /**
     * Sets the label, makes the right header text visible and attaches the click handler.
     */
    public void setHeadRightVisable(String str,View.OnClickListener li)
    {
    	item_head_right = (TextView) this.findViewById(R.id.item_head_right);
        item_head_right.setText(str);
    	item_head_right.setVisibility(TextView.VISIBLE);
    	item_head_right.setOnClickListener(li);
    }

}
