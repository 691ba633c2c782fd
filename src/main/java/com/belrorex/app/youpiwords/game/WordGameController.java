/*
 * Runs one round of a letter-guessing game. startRound lays out the pad grid and looks up the
 * secret word on the executor; startTimer then opens the first row, and keys from the word bank go
 * through handleKeyInput into guess until the row is full. checkGuess scores the row into
 * letterStates and correctPositions, stores it in the progress rows and flags, and posts
 * NextRoundTask, which opens another row, reveals the answer, or ends on success. The small task
 * classes carry work between the executor and the host's handler, and they read and write this
 * controller's package fields. On resume, restoreSavedRounds rebuilds the grid from the saved
 * rows.
 */
package com.belrorex.app.youpiwords.game;

import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belrorex.app.youpiwords.R;
import com.belrorex.app.youpiwords.database.GameConfig;
import com.belrorex.app.youpiwords.sound.SoundEffects;
import com.belrorex.app.youpiwords.util.ExecutorHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordGameController
{
    /**
     * Pads of the current row, indexed by letter position; bindPadButtons rebinds them for each
     * row.
     */
    Button[] buttons;
    GameActivity host;

    /**
     * Letters typed in the current row. WordReadyTask seeds it with the lemma's first letter, and
     * handleKeyInput never deletes that letter.
     */
    String guess;

    /**
     * Set once a round may start; startTimer clears it so the first row opens only once.
     */
    private boolean roundPending = false;
    private LinearLayout.LayoutParams definitionParams;
    private LinearLayout.LayoutParams sampleParams;
    private LinearLayout.LayoutParams titleParams;
    /**
     * Blocks key input and any second checkGuess while a row is being scored, revealed or set up.
     */
    boolean inputLocked;
    /**
     * Result of the last scored row for each position: 0 means the letter is absent, 1 means it is
     * present elsewhere, 2 means it is in place.
     */
    int[] letterStates;
    /**
     * Positions known to be correct across all rows of the round (value 2); isWordSolved uses them
     * to fill in later rows.
     */
    private int[] correctPositions;


    /**
     * handleKeyInput indexes this by key code minus KEYCODE_A.
     */
    private char[] alphabet =
            {
                    'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'
            };

    public WordGameController(GameActivity game)
    {
        host = game;
        host.getProgress().setRoundComplete(true);
    }

    /**
     * Inflates the grid layout for 5 to 10 letters and swaps it into the matrix frame. For any
     * other length the current view is left as it is and then re-added.
     */
    private void inflateWordLayout(int wordLen)
    {

        switch (wordLen)
        {
        case 5:
            host.setCurrentView(host.getInflater().inflate(R.layout.five_letters, host.getMatrixFrame(), false));
            break;

        case 6:
            host.setCurrentView(host.getInflater().inflate(R.layout.six_letters, host.getMatrixFrame(), false));
            break;

        case 7:
            host.setCurrentView(host.getInflater().inflate(R.layout.seven_letters, host.getMatrixFrame(), false));
            break;

        case 8:
            host.setCurrentView(host.getInflater().inflate(R.layout.eight_letters, host.getMatrixFrame(), false));
            break;

        case 9:
            host.setCurrentView(host.getInflater().inflate(R.layout.nine_letters, host.getMatrixFrame(), false));
            break;

        case 10:
            host.setCurrentView(host.getInflater().inflate(R.layout.ten_letters, host.getMatrixFrame(), false));
            break;
        }

        host.getMatrixFrame().removeAllViews();
        host.getMatrixFrame().addView(host.getCurrentView());
    }

    /**
     * TileStyleTask calls this for state 0; markHint and markCorrect do the same for states 1 and
     * 2, each with its own sound and drawable.
     */
    void markWrong(Button pad)
    {

        SoundEffects.red.play(host.getProgress().getSoundEnabledInt());
        setButtonBackground(pad, R.drawable.red_button);
    }

    /**
     * The invalidate call asks the pad to redraw with its new drawable.
     */
    void setButtonBackground(Button pad, int drawableId)
    {
        pad.setBackgroundResource(drawableId);
        pad.invalidate();
    }

    /**
     * Starts the definition fetch and the word save in parallel and waits for neither. If the
     * progress is on view 3, the round is completed at once.
     */
    void submitWord(final String submittedWord)
    {
        fetchDefinition(submittedWord);
        ExecutorHolder.executeParallel(new SubmitWordTask(this, submittedWord));

        if (host.getProgress().getCurrentView() == 3) host.getProgress().completeRound();
    }

    private void lookupWord(final String level, final int conceptLength)
    {
        ExecutorHolder.executeParallel(new LookupWordTask(this, level, conceptLength));
    }

    /**
     * Adds a numbered definition view for one JSON entry to the given list. It then adds one
     * italic view holding every sample that contains the lemma. A JSONException is logged and ends
     * the entry, but views already added stay in the list.
     */
    private void addDefinitionViews(String lemma, JSONObject definitionSet, List<TextView> definitions, int ordinal)
    {
        TextView definition = null;
        String definitionText;
        JSONArray samples;
        String sampleText;

        try
        {
            definitionText = definitionSet.getString("nkovm");
            definition = new TextView(host);
            definition.setTextAppearance(host, R.style.definition);
            definition.setLayoutParams(getDefinitionParams());
            definition.setText(ordinal + ". " + definitionText);
            definitions.add(definition);

            if (!definitionSet.isNull("amhvx"))
            {
                samples = definitionSet.getJSONArray("amhvx");
                String conceptFragment = "";

                for (int f = 0; f < samples.length(); f++)
                {
                    sampleText = samples.getString(f);

                    // Entries whose zqevk value is "v" use the shortened test below; for "change"
                    // the test string is "chan", which also matches "changing".
                    if (!definitionSet.getString("zqevk").equals("v"))
                    {
                        if (sampleText.contains(lemma))
                        {
                            // Samples after the first are separated by <br/>, so Html.fromHtml
                            // shows one sample per line.
                            if (!conceptFragment.equals("")) conceptFragment += "<br/>";
                            conceptFragment += "<i>" + sampleText + "</i>";
                        }
                    }
                    // Verb samples are matched on the lemma without its last two letters
                    else if (sampleText.contains(lemma.substring(0, lemma.length() - 2)))
                    {
                        if (!conceptFragment.equals("")) conceptFragment += "<br/>";
                        conceptFragment += "<i>" + sampleText + "</i>";
                    }
                }

                if (!conceptFragment.equals(""))
                {
                    definition = new TextView(host);
                    definition.setTextAppearance(host, R.style.sample);
                    definition.setLayoutParams(getSampleParams());
                    definition.setText(Html.fromHtml(conceptFragment));
                    definitions.add(definition);
                }
            }
        }
        catch (JSONException e)
        {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Sorts the JSON entries into noun, verb, adjective ("a" or "s") and adverb lists, numbering
     * each list from 1. It then rebuilds the layout with a title and its views for each non-empty
     * list, always in that order. Codes other than these five are skipped. If parsing fails part
     * way, the entries read so far are still shown.
     */
    void showDefinition(JSONObject result)
    {
        TextView headword = (TextView) host.findViewById(R.id.lemma);

        JSONArray senses;
        JSONObject item;

        List<TextView> nouns = null;
        List<TextView> verbs = null;
        List<TextView> adjectives = null;
        List<TextView> adverbs = null;

        int nNouns = 0;
        int nVerbs = 0;
        int nAdjectives = 0;
        int nAdverbs = 0;

        try
        {
            String lemma = result.getString("etpry");
            headword.setText(lemma);
            senses = result.getJSONArray("mxjfe");

            for (int d = 0; d < senses.length(); d++)
            {
                item = (JSONObject) senses.get(d);
                String pos = item.getString("zqevk");

                if (pos.equals("n"))
                {
                    // Lists are created only when needed, so a null list means no title is shown
                    // for that part of speech.
                    if (nouns == null) nouns = new ArrayList<TextView>();

                    nNouns++;

                    addDefinitionViews(lemma, item, nouns, nNouns);
                }
                else if (pos.equals("v"))
                {
                    if (verbs == null) verbs = new ArrayList<TextView>();

                    nVerbs++;

                    addDefinitionViews(lemma, item, verbs, nVerbs);
                }
                else if (pos.equals("a") || pos.equals("s"))
                {
                    if (adjectives == null) adjectives = new ArrayList<TextView>();

                    nAdjectives++;

                    addDefinitionViews(lemma, item, adjectives, nAdjectives);
                }
                else if (pos.equals("r"))
                {
                    if (adverbs == null) adverbs = new ArrayList<TextView>();

                    nAdverbs++;

                    addDefinitionViews(lemma, item, adverbs, nAdverbs);
                }
            }

        }
        catch (JSONException e)
        {
            Log.e("JSONException", "" + e.getMessage());
        }

        TextView partOfSpeech;
        LinearLayout definitionLayout = host.getDefinitionView();
        // Clears the previous word's definitions before the new views are added.
        definitionLayout.removeAllViews();

        if (nouns != null)
        {
            partOfSpeech = new TextView(host);
            partOfSpeech.setTextAppearance(host, R.style.textTitle);
            partOfSpeech.setLayoutParams(getTitleParams());
            partOfSpeech.setText(host.getString(R.string.yp_noun));
            definitionLayout.addView(partOfSpeech);

            for (TextView tv : nouns)
            {
                definitionLayout.addView(tv);
            }
        }

        if (verbs != null)
        {
            partOfSpeech = new TextView(host);
            partOfSpeech.setTextAppearance(host, R.style.textTitle);
            partOfSpeech.setLayoutParams(getTitleParams());
            partOfSpeech.setText(host.getString(R.string.yp_verb));
            definitionLayout.addView(partOfSpeech);

            for (TextView tv : verbs)
            {
                definitionLayout.addView(tv);
            }
        }

        if (adjectives != null)
        {
            partOfSpeech = new TextView(host);
            partOfSpeech.setTextAppearance(host, R.style.textTitle);
            partOfSpeech.setLayoutParams(getTitleParams());
            partOfSpeech.setText(host.getString(R.string.yp_adj));
            definitionLayout.addView(partOfSpeech);

            for (TextView tv : adjectives)
            {
                definitionLayout.addView(tv);
            }
        }

        if (adverbs != null)
        {
            partOfSpeech = new TextView(host);
            partOfSpeech.setTextAppearance(host, R.style.textTitle);
            partOfSpeech.setLayoutParams(getTitleParams());
            partOfSpeech.setText(host.getString(R.string.yp_adv));
            definitionLayout.addView(partOfSpeech);

            for (TextView tv : adverbs)
            {
                definitionLayout.addView(tv);
            }
        }
    }

    /**
     * Finds the pads of one grid row by the resource name "pad" + row + position; for example, row
     * 2 position 3 gives "pad23". Each pad is reset to ".". The array is reused when its length
     * already matches the word length.
     */
    void bindPadButtons(int round)
    {
        int viewId;

        if (buttons == null || buttons.length != host.getProgress().getWordLength())
        {
            buttons = new Button[host.getProgress().getWordLength()];
        }

        for (int pad = 0; pad < host.getProgress().getWordLength(); pad++)
        {
            viewId = host.getResources().getIdentifier("pad" + round + pad, "id", host.getApplicationContext().getPackageName());
            buttons[pad] = (Button) host.getMatrixFrame().findViewById(viewId);
            buttons[pad].setText(".");
        }
    }

    /**
     * handleKeyInput calls this with "." to blank the pad of a deleted letter.
     */
    private void showPadLetter(final int pad, final String letter)
    {
        host.getHandler().post(new ShowLetterErrorTask(this, pad, letter));
    }

    void markHint(Button pad)
    {
        SoundEffects.yellow.play(host.getProgress().getSoundEnabledInt());
        setButtonBackground(pad, R.drawable.orange_button);
    }

    private void fetchDefinition(String word)
    {
        ExecutorHolder.executeParallel(new FetchDefinitionTask(this, word));
    }

    /**
     * LookupWordTask on the executor and RoundFinishTask both call this. The lock and the cleared
     * flag let only the first call that finds roundPending set and a lemma present open the first
     * row (without the new-word sound) and post StartClockTask. If the lookup ends before
     * startRound sets roundPending, that call does nothing, and the later call from
     * RoundFinishTask starts the round.
     */
    void startTimer(int conceptLength)
    {
        synchronized (this)
        {
            if (roundPending && host.getProgress().getLemma() != null)
            {
                roundPending = false;

                inputLocked = true;
                correctPositions = new int[conceptLength];
                Arrays.fill(correctPositions, 0);

                onWordReady(host.getProgress().getLemma(), true);
                host.getHandler().post(new StartClockTask(this));
            }
        }
    }

    void markCorrect(Button pad)
    {
        SoundEffects.green.play(host.getProgress().getSoundEnabledInt());
        setButtonBackground(pad, R.drawable.green_button);
    }

    /**
     * Marks position 0 as known, since every row starts with the lemma's first letter, and writes
     * the lemma's letter onto each known pad of the newly bound row. It returns true only when
     * every position is known. Before a round has created correctPositions it returns false.
     */
    final boolean isWordSolved()
    {
        boolean wordSolved = false;

        if (correctPositions == null)
        {
            return false;
        }
        else
        {
            // First letter is free
            correctPositions[0] = 2;
            setButtonBackground(buttons[0], R.drawable.light_blue_button);

            wordSolved = true;

            for (int p = 0; p < host.getProgress().getWordLength(); p++)
            {
                if (correctPositions[p] == 2)
                {
                    buttons[p].setText(Character.toString(host.getProgress().getLemma().charAt(p)));
                }
                else
                {
                    wordSolved = false;
                }
            }
        }

        return wordSolved;
    }

    /**
     * Shows the lemma tile by tile at the delays in GameConfig.getRevealDelays(), then clears the
     * board 2 s after that. The last post reads index wordLength, so the array needs at least
     * wordLength + 1 entries.
     */
    final void revealAnswer()
    {
        int c;

        stopClock();

        SoundEffects.fail.play(host.getProgress().getSoundEnabledInt());
        host.getChronometer().stop();

        String correctWord = host.getProgress().getLemma();

        for (c = 0; c < host.getProgress().getWordLength(); c++)
        {
            final int position = c;
            // Each TileTextSetter gets the whole word and its own position, and runs at that
            // position's configured delay.
            host.getHandler().postDelayed(new TileTextSetter(this, position, correctWord), GameConfig.getRevealDelays()[c]);
        }

        host.getHandler().postDelayed(new ClearBoardTask(this), GameConfig.getRevealDelays()[c] + 2000);
    }

    /**
     * The tile pop when a revealed letter lands on its pad.
     */
    void scale(Button pad)
    {
        pad.startAnimation(AnimationUtils.loadAnimation(host, R.anim.zoom_in));
    }

    /**
     * Stops only the host timer; revealAnswer and TimeoutRevealTask stop the chronometer
     * themselves.
     */
    public void stopClock()
    {
        host.getTimer().stop();
    }

    /**
     * Takes the keys queued in the word bank and applies them in order, but only while the game is
     * ready and input is unlocked. Once a key fills the row, checkGuess runs and the rest of that
     * batch is not applied.
     */
    public void handleKeyInput(float value)
    {
        char letter;
        int intVal;
        int index;

        if (host.getProgress().isReady() && !inputLocked)
        {
            List<Integer> keys = host.getWordBank().takeKeys();
            int keyCount = keys.size();

            if (keyCount > 0)
            {
                boolean handling = true;

                for (int i = 0; i < keyCount && handling; i++)
                {
                    intVal = keys.get(i);

                    switch (intVal)
                    {
                    case KeyEvent.KEYCODE_DEL:

                        // Requiring a length above 1 keeps the first letter from being deleted.
                        if (guess.length() > 1)
                        {
                            // Clear the character flagged for deletion
                            showPadLetter(guess.length() - 1, ".");

                            guess = guess.substring(0, guess.length() - 1);

                            SoundEffects.keyClick.play(host.getProgress().getSoundEnabledInt());
                        }
                        break;

                    default:
                        if (guess.length() < host.getProgress().getWordLength())
                        {
                            // Letter keys map in order; for example, KEYCODE_C minus KEYCODE_A is
                            // 2, which gives 'C'.
                            index = intVal - KeyEvent.KEYCODE_A;

                            letter = alphabet[index];
                            guess += letter;

                            setPadLetter(guess.length() - 1, Character.toString(letter));
                            SoundEffects.keyClick.play(host.getProgress().getSoundEnabledInt());

                            if (guess.length() == host.getProgress().getWordLength())
                            {
                                handling = false;
                                checkGuess();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Posts SetPadTextTask so the pad is updated through the host's handler.
     */
    public void setPadLetter(final int position, final String letter)
    {
        host.getHandler().post(new SetPadTextTask(this, position, letter));
    }

    /**
     * Sets the word length, time limit and progress for a round. A resume rebuilds the saved grid;
     * otherwise the old word is cleared and a new lookup starts. The total time is the per-length
     * limit times the time multiplier, and that multiplier also sets how many rows the round has.
     * Unless the lookup is already flagged as failed, it then shows the playing screen, unlocks
     * input and posts RoundFinishTask for one second later.
     */
    public void startRound(final String level, final int wordLength, final boolean isResume)
    {
        // Send events needed to update the view
        host.updateLetterCount(wordLength);
        host.setTimeLimit(wordLength);
        host.getProgress().updateTimeMultiplier(wordLength);
        host.getProgress().setWordLength(wordLength);

        final int adjTimeLimit = host.getProgress().getTimeMultiplier() * host.getTimeLimit();
        host.getChronometer().setLimit(adjTimeLimit);
        host.setProgressMax(adjTimeLimit);

        lookupFailed = false;

        if (isResume)
        {
            roundPending = true;
            correctPositions = new int[wordLength];
            Arrays.fill(correctPositions, 0);
            inflateWordLayout(wordLength);
            restoreSavedRounds();
        }
        else
        {
            roundPending = false;
            // Clearing the old lemma keeps startTimer from opening a row with the previous word
            // before the lookup stores the new one.
            host.getProgress().setLemma(null);
            host.getProgress().setLemmaOriginal(null);

            lookupWord(level, host.getProgress().getWordLength());
            inflateWordLayout(wordLength);

            host.getProgress().setRoundIndex(0);
            // Set after the round index is reset, so startTimer sees a clean round.
            roundPending = true;

            host.getBoard().guess = "";

            // One slot per allowed row, for the typed rows and their flags.
            host.getProgress().setRows(new String[host.getProgress().getTimeMultiplier()]);
            host.getProgress().setFlags(new String[host.getProgress().getTimeMultiplier()]);
        }

        if (lookupFailed) return;

        host.advanceScreen();
        inputLocked = false;
        host.getProgress().setReady(true);

        host.showKeyboard();

        host.getHandler().postDelayed(new RoundFinishTask(this, isResume), 1000);
    }

    /**
     * Advances the round index before posting WordReadyTask, which binds the pads for that new
     * index.
     */
    public void onWordReady(final String conceptLemma, boolean dontPlayNewWordSound)
    {
        host.getProgress().advanceRound();

        host.getHandler().post(new WordReadyTask(this, dontPlayNewWordSound));
    }

    public void setInputLocked(boolean isLocked)
    {
        inputLocked = isLocked;
    }

    boolean lookupFailed;

    public void onPause()
    {
    }

    public void onMotion(float value)
    {
    }

    /**
     * Stages the tiles like revealAnswer, but with the finish sound, without stopping the
     * chronometer, and ending with RevealAnswerTask. GameConfig.getRevealDelays() needs wordLength
     * + 1 entries here too.
     */
    public void startWordReveal()
    {
        int c;

        SoundEffects.finish.play(host.getProgress().getSoundEnabledInt());
        stopClock();

        String correctWord = host.getProgress().getLemma();

        for (c = 0; c < host.getProgress().getWordLength(); c++)
        {
            final int position = c;
            host.getHandler().postDelayed(new TileLetterSetter(this, position, correctWord), GameConfig.getRevealDelays()[c]);
        }

        host.getHandler().postDelayed(new RevealAnswerTask(this), GameConfig.getRevealDelays()[c] + 2000);
    }

    /**
     * NextRoundTask calls this when a guess matched every letter. It plays the top-score sound,
     * stops the timer and hands the lemma to TimeoutRevealTask two seconds later.
     */
    public void onTimeUp()
    {

        SoundEffects.topscore.play(host.getProgress().getSoundEnabledInt());
        stopClock();

        host.getHandler().postDelayed(new TimeoutRevealTask(this), 2000);
    }

    /**
     * Scores a full guess against the lemma: each letter in place gets 2, a letter still unclaimed
     * elsewhere in the word gets 1, and anything else gets 0. Matched letters are removed from
     * notInGuess, so a repeated letter is credited only as often as it occurs. Tiles are styled
     * 150 ms apart, and NextRoundTask runs 100 ms after the last one, which is 700 ms for five
     * letters.
     */
    public void checkGuess()
    {
        boolean success = false;
        int pad;
        int delay = 0;

        if (!isInputLocked())
        {
            inputLocked = true;
            final int wordLen = host.getProgress().getWordLength();

            // Always save the guess, whether spell checking is enabled or not
            host.getProgress().getRows()[host.getProgress().getRoundIndex() - 1] = guess;

            boolean validCheck = true;
            // A spelling failure skips scoring, so no flags are stored for the row, and
            // NextRoundTask runs after 100 ms with success false.
            if (host.getProgress().isSpellCheck() && !host.getAppUtils().isValidWord(host, guess.toLowerCase(Locale.ENGLISH)))
            {
                validCheck = false;

                SoundEffects.fail.play(host.getProgress().getSoundEnabledInt());
            }


            if (validCheck)
            {
                final String correctWord = host.getProgress().getLemma();
                char letter;

                success = true;
                letterStates = new int[wordLen];
                Arrays.fill(letterStates, 0);

                // notInBlank records misplaced marks by position, with "." elsewhere; notInGuess
                // holds the lemma letters not yet claimed.
                String notInBlank = new String();
                String notInGuess = correctWord;

                // Pads an empty string to wordLen spaces and turns them into dots, giving "....."
                // for five letters.
                notInBlank = String.format("%" + wordLen + "s", notInBlank);
                notInBlank = notInBlank.replace(' ', '.');

                for (pad = 0; pad < wordLen; pad++)
                {
                    letter = guess.charAt(pad);
                    final String letterStr = Character.toString(letter);

                    // Trace with lemma TRAIN and guess TAAXX. T matches. The first A is misplaced,
                    // so it is marked 1 and claims the only A. The second A matches but finds no A
                    // left, so the mark at position 1 is cleared to 0. The result is [2, 0, 2, 0,
                    // 0].
                    if (letter == correctWord.charAt(pad))
                    {
                        if (notInGuess.contains(letterStr))
                        {
                            notInGuess = notInGuess.replaceFirst(letterStr, "");
                        }
                        else
                        {
                            // The letter was already used up by an earlier misplaced mark: clear that mark
                            int lastIndex = notInBlank.lastIndexOf(letter);
                            if (lastIndex > -1)
                            {
                                letterStates[lastIndex] = 0;

                                notInBlank =
                                        notInBlank.substring(0, lastIndex) + '.' +
                                                notInBlank.substring(lastIndex + 1);
                            }
                        }

                        letterStates[pad] = 2;
                        // Known positions carry into later rows through isWordSolved.
                        correctPositions[pad] = 2;
                    }
                    else if (notInGuess.contains(letterStr))
                    {
                        notInBlank =
                                notInBlank.substring(0, pad) + letter + notInBlank
                                        .substring(pad + 1);
                        letterStates[pad] = 1;
                        notInGuess = notInGuess.replaceFirst(letterStr, "");
                        success = false;
                    }
                    else
                    {
                        success = false;
                    }
                }

                for (pad = 0; pad < host.getProgress().getWordLength(); pad++)
                {
                    final int position = pad;
                    delay = pad * 150;
                    host.getHandler().postDelayed(new TileStyleTask(this, position), delay);
                }

                // Stored as text such as "[2, 0, 2, 0, 0]", which restoreSavedRounds parses back
                // with JSONArray.
                host.getProgress().getFlags()[host.getProgress().getRoundIndex() - 1] =
                        Arrays.toString(letterStates);
            }

            delay += 100;

            host.getHandler().postDelayed(new NextRoundTask(this, success), delay);
        }
    }

    public boolean isInputLocked()
    {
        return inputLocked;
    }

    public String getGuess()
    {
        return guess;
    }

    /**
     * Built on first use and shared by every definition view; the margins come from dimension
     * resources.
     */
    public LinearLayout.LayoutParams getDefinitionParams()
    {
        if (definitionParams == null)
        {
            definitionParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

            int definitionMarginLeft =
                    host.getResources()
                            .getDimensionPixelSize(R.dimen.definition_occur_margin_left);
            int definitionMarginTop =
                    host.getResources().getDimensionPixelSize(R.dimen.definition_occur_margin_top);

            definitionParams.setMargins(definitionMarginLeft, definitionMarginTop, 0, 0);
        }

        return definitionParams;
    }

    /**
     * Cached in the same way as getDefinitionParams; getTitleParams also does this but sets only a
     * top margin.
     */
    public LinearLayout.LayoutParams getSampleParams()
    {
        if (sampleParams == null)
        {
            sampleParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

            int sampleMarginLeft =
                    host.getResources().getDimensionPixelSize(R.dimen.definition_sample_margin_left);
            int sampleMarginTop =
                    host.getResources().getDimensionPixelSize(R.dimen.definition_sample_margin_top);

            sampleParams.setMargins(sampleMarginLeft, sampleMarginTop, 0, 0);
        }

        return sampleParams;
    }

    public LinearLayout.LayoutParams getTitleParams()
    {
        if (titleParams == null)
        {
            titleParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

            int titleMarginTop =
                    host.getResources().getDimensionPixelSize(R.dimen.definition_title_margin_top);

            titleParams.setMargins(0, titleMarginTop, 0, 0);
        }

        return titleParams;
    }

    /**
     * The level is not looked up on resume; the saved lemma and rows are used.
     */
    public void restartRound()
    {
        startRound(host.getProgress().getCurrentLevel(), host.getProgress().getWordLength(), true);
    }

    /**
     * Redraws each row played before the resume. Each row first shows the lemma's first letter and
     * any positions already known, then the saved guess on top, colored by its saved flags. A row
     * with no flags shows its letters in light blue. Flags of 2 are added to correctPositions, so
     * later rows get those letters filled in. guess is left holding the last row, which
     * RoundFinishTask scores if it is full.
     */
    public void restoreSavedRounds()
    {

        String[] rows = host.getProgress().getRows();
        int pad;

        for (int r = 0; r < host.getProgress().getRoundIndex(); r++)
        {
            guess = rows[r];
            bindPadButtons(r + 1);

            String strFlags = host.getProgress().getFlags()[r];
            correctPositions[0] = 2;
            buttons[0].setText(Character.toString(host.getProgress().getLemma().charAt(0)));
            setButtonBackground(buttons[0], R.drawable.light_blue_button);

            for (pad = 0; pad < host.getProgress().getWordLength(); pad++)
            {
                if (correctPositions[pad] == 2)
                {
                    buttons[pad].setText(Character.toString(host.getProgress().getLemma().charAt(pad)));
                }
            }

            try
            {
                if (strFlags != null)
                {
                    // The flag text from checkGuess, such as "[2, 0, 1, 0, 0]", parses as a JSON
                    // array of integers.
                    JSONArray flags = new JSONArray(strFlags);

                    int flag;

                    for (pad = 0; pad < guess.length(); pad++)
                    {
                        flag = (Integer) flags.get(pad);

                        buttons[pad].setText(Character.toString(guess.charAt(pad)));

                        if (flag == 0)
                        {
                            setButtonBackground(buttons[pad], R.drawable.red_button);
                        }
                        else if (flag == 1)
                        {
                            setButtonBackground(buttons[pad], R.drawable.orange_button);
                        }
                        else if (flag == 2)
                        {
                            setButtonBackground(buttons[pad], R.drawable.green_button);
                            correctPositions[pad] = 2;
                        }
                    }
                }
                else if (guess != null && !guess.equalsIgnoreCase(""))
                {
                    // Restore values w/o error checking
                    for (pad = 0; pad < guess.length(); pad++)
                    {
                        buttons[pad].setText(Character.toString(guess.charAt(pad)));
                        setButtonBackground(buttons[pad], R.drawable.light_blue_button);
                    }
                }
            }
            catch (JSONException e)
            {
                // A malformed flag string stops the restore of that row; rows drawn before it stay
                // on screen.
                e.printStackTrace();
            }
        }
    }
}
