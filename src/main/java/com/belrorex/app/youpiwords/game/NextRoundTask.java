/*
 * Runs after a guess has been scored and decides what comes next. A solved word goes to onTimeUp.
 * An unsolved word opens another row while rows remain, and otherwise the answer is revealed.
 */
package com.belrorex.app.youpiwords.game;

class NextRoundTask implements Runnable
{
    final WordGameController controller;
    /**
     * True only when checkGuess found every letter of the guess in its place.
     */
    final boolean finished;

    NextRoundTask(WordGameController parentObject, boolean success)
    {
        controller = parentObject;
        finished = success;
    }

    @Override
    public void run()
    {
        // Does nothing unless the progress is marked ready.
        if (controller.host.getProgress().isReady())
        {
            if (!finished)
            {
                // Check whether we've set the max number of words
                if (controller.host.getProgress().getRoundIndex() < controller.host.getProgress().getTimeMultiplier())
                {
                    // Proceed to next round
                    controller.onWordReady(controller.host.getProgress().getLemma(), false);
                }
                else
                {
                    // Reveal the answer
                    controller.revealAnswer();
                }
            }
            else
            {
                controller.onTimeUp();
            }
        }
    }
}
