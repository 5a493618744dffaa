/*
 * Abstract support Fragment whose subclasses must answer handleBack with a boolean.
 */
package cn.dradario.news;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

@SuppressLint("NewApi")
public  abstract class BaseFragment extends Fragment{
    
	public abstract boolean handleBack();
}
