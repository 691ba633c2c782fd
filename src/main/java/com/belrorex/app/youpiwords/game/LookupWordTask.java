/*
 * Picks the secret word for a new round on the parallel executor. When a lemma comes back, it is
 * stored in the progress and the controller is asked to start the round. A null result flags the
 * failure and posts LookupErrorTask instead.
 */
package com.belrorex.app.youpiwords.game;

import java.util.Locale;

class LookupWordTask implements Runnable
{
    final WordGameController controller;
    final String level;
    final int wordLength;

    LookupWordTask(WordGameController parentObject, String gameLevel, int conceptLen)
    {
        controller = parentObject;
        level = gameLevel;
        wordLength = conceptLen;
    }

    @Override
    public void run()
    {
        String conceptLemma = controller.host.getAppUtils().fetchLemma(level, wordLength, controller.host);

        if (conceptLemma != null)
        {
            controller.host.getProgress().setLemmaOriginal(conceptLemma);

            // Typed guesses are built from A–Z, so they are compared against this upper-cased
            // copy. The English locale keeps the case mapping independent of the device locale.
            controller.host.getProgress().setLemma(conceptLemma.toUpperCase(Locale.ENGLISH));

            controller.startTimer(wordLength);
        }
        else
        {
            controller.lookupFailed = true;

            // With the lemma null, startTimer cannot open a row for this round.
            controller.host.getProgress().setRoundComplete(true);
            controller.host.getProgress().setLemma(null);

            controller.host.getHandler().post(new LookupErrorTask(this));
        }
    }
}
