/*
 * Prepares the next row of pads after onWordReady advances the round. If isWordSolved finds every
 * position known, the answer is revealed instead. Otherwise the guess is reset to the first
 * letter, queued keys are cleared and input reopens.
 */
package com.belrorex.app.youpiwords.game;

import com.belrorex.app.youpiwords.sound.SoundEffects;

class WordReadyTask implements Runnable
{
    final WordGameController controller;
    /**
     * True for the first row of a round, which startTimer opens, so the new-word sound is skipped.
     */
    final boolean skipSound;

    WordReadyTask(WordGameController parentObject, boolean dontPlayNewWordSound)
    {
        controller = parentObject;
        skipSound = dontPlayNewWordSound;
    }

    @Override
    public void run()
    {
        controller.bindPadButtons(controller.host.getProgress().getRoundIndex());

        if (!controller.isWordSolved())
        {
            controller.guess = Character.toString(controller.host.getProgress().getLemma().charAt(0));

            controller.host.getWordBank().clear();

            if (!skipSound) SoundEffects.positive.play(controller.host.getProgress().getSoundEnabledInt());

            controller.inputLocked = false;
        }
        else
        {
            controller.revealAnswer();
        }
    }
}
