/*
 * Submits the original-case lemma once the tile reveal has run, clearing the input lock first;
 * startWordReveal posts this task after the last tile.
 */
package com.belrorex.app.youpiwords.game;

class RevealAnswerTask implements Runnable
{
    final WordGameController controller;

    RevealAnswerTask(WordGameController parentObject)
    {
        controller = parentObject;
    }

    @Override
    public void run()
    {
        controller.inputLocked = false;
        controller.submitWord(controller.host.getProgress().getLemmaOriginal());
    }
}
