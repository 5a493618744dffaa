package cn.dradario.news;

import cn.dradario.news.ui.IndividuationPopupView.OnItemRemovedListener;

class PopupItemListener implements OnItemRemovedListener {
	final NewsFragment fragment;

	PopupItemListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemRemoved(int position) {
		if(fragment.popupWindow!=null){  
            fragment.popupWindow.dismiss();  
          }
		fragment.indicator.setCurrentItem(position);
		}
}
