/*
 * Posted two seconds after onTimeUp. It stops the chronometer, clears the input lock and submits
 * the original-case lemma, which fetches its definition and saves it.
 */
package com.belrorex.app.youpiwords.game;

class TimeoutRevealTask implements Runnable
{
    final WordGameController controller;

    TimeoutRevealTask(WordGameController parentObject)
    {
        controller = parentObject;
    }

    @Override
    public void run()
    {
        controller.host.getChronometer().stop();
        controller.inputLocked = false;
        controller.submitWord(controller.host.getProgress().getLemmaOriginal());
    }
}
