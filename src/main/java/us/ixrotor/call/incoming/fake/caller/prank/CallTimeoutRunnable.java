/*
 * Runs after answering: unless the call screen is finishing, it shows the next prompt and flags
 * the timeout so later touches show ads.
 */
package us.ixrotor.call.incoming.fake.caller.prank;

class CallTimeoutRunnable implements Runnable {

	final CallAnswerTouchListener touchListener;

	CallTimeoutRunnable(CallAnswerTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		if(!touchListener.activity.isFinishing()) {
			touchListener.activity.showNextDialog();
			touchListener.activity.timeoutReached = true;
		}
	}
}
