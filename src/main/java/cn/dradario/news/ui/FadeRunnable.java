/*
 * Lowers the indicator's alpha by fadeStep on each run, floored at 0, and reposts every 30 ms
 * until it reaches zero; 255 with a step of 51 takes five runs.
 */
package cn.dradario.news.ui;

class FadeRunnable implements Runnable {

    final UnderlinePageIndicator indicator;

    FadeRunnable(UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        if (!indicator.fades)
            return;
        int alpha = Math.max(indicator.paint.getAlpha() - indicator.fadeStep, 0);
        indicator.paint.setAlpha(alpha);
        indicator.invalidate();
        if (alpha > 0)
            indicator.postDelayed(this, 30L);
    }
}
