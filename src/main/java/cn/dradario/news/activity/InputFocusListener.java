/*
 * Closes the comment input bar and shade and restores the control bar whenever the comment edit
 * box loses focus.
 */
package cn.dradario.news.activity;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener
{

	InputFocusListener( CommentFooter commentFooter )
	{
		owner = commentFooter;
	}


	final CommentFooter owner;

	public void onFocusChange( View v , boolean hasFocus )
	{
		if ( !hasFocus )
		{
			owner.controlBar.setVisibility( View.VISIBLE );
			owner.inputBar.setVisibility( View.GONE );
			owner.shadeView.setVisibility( View.GONE );
		}
	}


}
