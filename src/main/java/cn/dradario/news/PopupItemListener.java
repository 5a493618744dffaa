/*
 * Closes the popup first, letting its dismiss listener rebuild the tab list, then moves the
 * indicator to the chosen position.
 */
package cn.dradario.news;

import cn.dradario.news.ui.IndividuationPopupView.OnItemSelectedListener;

class PopupItemListener implements OnItemSelectedListener {
	final NewsFragment fragment;

	PopupItemListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(int position) {
		if(fragment.popupWindow!=null){  
            fragment.popupWindow.dismiss();  
          }
		fragment.indicator.setCurrentItem(position);
		}
}
