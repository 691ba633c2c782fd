/*
 * Saves a submitted word together with the current level and word length through the app
 * utilities; it runs on the parallel executor.
 */
package com.belrorex.app.youpiwords.game;

class SubmitWordTask implements Runnable {
    final WordGameController controller;
    final String word;

    SubmitWordTask(WordGameController parentObject, String submittedWord) {
        controller = parentObject;
        word = submittedWord;
    }

    @Override
    public void run() {
        controller.host.getAppUtils().saveWord(controller.host, word, controller.host.getProgress().getCurrentLevel(), controller.host.getProgress().getWordLength());
    }
}
