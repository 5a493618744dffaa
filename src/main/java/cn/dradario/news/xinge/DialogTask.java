/*
 * A delayed Runnable that shows whatever message the receiver holds in pushMessage at the moment
 * it runs.
 */
package cn.dradario.news.xinge;

class DialogTask implements Runnable {
	final CustomXGReceiver receiver;
	
	DialogTask(CustomXGReceiver receiver){
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.showDialog(receiver.pushMessage);
	}
}
