package cn.dradario.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.dradario.news.AppInfo;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final MyCommentActivity activity;

    CommentItemClickListener(MyCommentActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (!((AppInfo) this.activity.listcomment.get(arg2)).getSummary().equals("")) {
            Intent intent = new Intent(this.activity, SkipActivity.class);
            intent.putExtra("url", ((AppInfo) this.activity.listcomment.get(arg2)).getSummary());
            this.activity.startActivity(intent);
            return;
        }
        Toast.makeText(this.activity, "网页已被删除", 0).show();
    }
}
