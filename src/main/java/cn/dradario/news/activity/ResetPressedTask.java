/*
 * Clears LockScreenActivity's pressed flag, so a later tap starts a new double-tap window.
 */
package cn.dradario.news.activity;

class ResetPressedTask implements Runnable
{

	ResetPressedTask( LockScreenActivity lockScreenActivity )
	{
		activity = lockScreenActivity;
	}


	final LockScreenActivity activity;

	@Override
	public void run( )
	{
		activity.isPressed = false;
	}
}
