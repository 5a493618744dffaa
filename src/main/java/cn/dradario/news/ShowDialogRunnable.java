package cn.dradario.news;

/**
 * If the task wants a dialog, creates and shows the loading dialog and stores it on the task for
 * handleResult to dismiss.
 */
class ShowDialogRunnable implements Runnable {
    final RequestTask task;

    ShowDialogRunnable(RequestTask requestTask) {
        task = requestTask;
    }

    public void run() {
        if (task.showDialog) {
            task.dialog = RequestTask.createLoadingDialog(task.context,
                    "数据处理中...");
            task.dialog.show();
        }
    }
}
