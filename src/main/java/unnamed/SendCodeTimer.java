/*
 * Counts down the resend block started by SendCodeCallback, ignoring ticks, and on finish sets
 * MyFragment.canSendCode back to true.
 */
package unnamed;

import android.os.CountDownTimer;

class SendCodeTimer extends CountDownTimer
{
    final MyFragment owner;

    SendCodeTimer(MyFragment myFragment, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        owner = myFragment;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
    }

    @Override
    public void onFinish()
    {
        owner.canSendCode = true;
    }
}
