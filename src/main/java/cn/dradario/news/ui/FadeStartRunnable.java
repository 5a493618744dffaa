/*
 * Starts the fade by posting the indicator's fade runnable, but only while fading is on.
 */
package cn.dradario.news.ui;

class FadeStartRunnable implements Runnable {

    final UnderlinePageIndicator indicator;

    FadeStartRunnable(UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        if (!indicator.fades)
            return;
        indicator.post(indicator.fadeRunnable);
    }
}
