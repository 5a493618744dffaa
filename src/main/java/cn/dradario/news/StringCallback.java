package cn.dradario.news;

/**
 * Callback interface with one method that receives a String result.
 */
public interface StringCallback{
	void onResult(String result);
}
