/*
 * Checks the three word classes. Each has parallel words, category and info arrays of sizes 200,
 * 200 and 100, which are the 500 indexes that levelWord maps. Every answer must start with a
 * capital Greek letter and contain only those letters, spaces, commas and hyphens, and no answer
 * may repeat across the lists.
 */
package com.quabetix.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quabetix.hangman.levels.Words1;
import com.quabetix.hangman.levels.Words2;
import com.quabetix.hangman.levels.Words3;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** The word lists behind both games: parallel, sized for last_level, and each word solvable once. */
public class WordsTest {

    @Test
    public void everyListIsParallelAndEveryAnswerCanBeSolved() {
        String[][][] lists = {
                {Words1.words, Words1.category, Words1.info},
                {Words2.words, Words2.category, Words2.info},
                {Words3.words, Words3.category, Words3.info}};
        int[] sizes = {200, 200, 100};
        Set<String> answers = new HashSet<>();
        for (int i = 0; i < lists.length; i++) {
            for (String[] list : lists[i]) {
                assertEquals(sizes[i], list.length);
            }
            for (String word : lists[i][0]) {
                // The first character must be a letter, so the letter revealed at the start is
                // always playable. The set has no accented letters and no final sigma.
                assertTrue(word, word.matches("[ΑΒΓΔΕΖΗΘΙΚΛΜΝΞΟΠΡΣΤΥΦΧΨΩ][ΑΒΓΔΕΖΗΘΙΚΛΜΝΞΟΠΡΣΤΥΦΧΨΩ ,-]*"));
                // HashSet.add returns false for a word already seen, which is how a repeat
                // anywhere in the three lists is caught.
                assertTrue("repeated: " + word, answers.add(word));
            }
        }
    }
}
