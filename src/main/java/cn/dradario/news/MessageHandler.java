/*
 * Dispatches two kinds of message on the given Looper's thread. A loaded-request reply is handed
 * with its result to DataLoader.deliver, and a batch of finished page tasks is reported to each
 * task's own callback, in list order.
 */
package cn.dradario.news;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

class MessageHandler extends Handler {

    MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case DataLoader.REQUEST_LOADED: {
                // msg.obj must be a LoadRequestMessage for this code; anything else fails the
                // cast.
                LoadRequestMessage replyMessage = (LoadRequestMessage) msg.obj;
                DataLoader.deliver(replyMessage.request, replyMessage.getResult());
                break;
            }

            // 逐个通知已完成的任务
            case 8: {
                List<PageLoadTask> completedPageTasks = (List<PageLoadTask>) msg.obj;
                for (int i = 0, n = completedPageTasks.size(); i < n; i++) {
                    PageLoadTask pageTask = completedPageTasks.get(i);
                    pageTask.callback.onLoaded(pageTask);
                }
                break;
            }

            // 未知的消息类型
            default:
                // An unknown what code throws, which stops the looper's thread instead of skipping
                // the message.
                throw new AssertionError("Unknown handler message received: " + msg.what);
        }
    }
}
