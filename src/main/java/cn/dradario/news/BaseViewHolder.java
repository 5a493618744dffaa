/*
 * Wraps one item view and fills its annotated view fields through ViewInjector when constructed.
 */
package cn.dradario.news;

import android.view.View;

import cn.dradario.news.anno.ViewInjector;

public class BaseViewHolder implements View.OnClickListener {
    public View view;

    public BaseViewHolder(View v) {
        view = v;
        ViewInjector.inject(this, v);
    }

    @Override
    public void onClick(View v) {
    }
}
