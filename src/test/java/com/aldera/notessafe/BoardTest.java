/*
 * Fills a valid grid and checks that the board reports full and correct, then that clearing one
 * cell, duplicating a row value, or swapping two cells so that only a column clashes each makes it
 * fail.
 */
package com.aldera.notessafe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aldera.notessafe.sudoku.model.Board;

import org.junit.Test;

/** The full/correct checks the game runs on the player's board (rows and columns; groups are checked by the cells). */
public class BoardTest {

    /**
     * Each cell gets (r*3 + r/3 + c) % 9 + 1. Row 0 reads 1 to 9, row 1 starts at 4 and row 3
     * starts at 2, so every row, column and box holds each digit once.
     */
    private static Board solved() {
        Board b = new Board();
        for (int r = 0; r < 9; r++)
            for (int c = 0; c < 9; c++) b.setValue(r, c, (r * 3 + r / 3 + c) % 9 + 1);
        return b;
    }

    @Test
    public void fullAndCorrectOnlyForASolvedBoard() {
        Board b = solved();
        assertTrue(b.isBoardFull());
        assertTrue(b.isBoardCorrect());

        // A value of 0 counts as an empty cell.
        b.setValue(4, 7, 0);
        assertFalse(b.isBoardFull());

        Board row = solved();
        row.setValue(0, 0, row.getValue(0, 1));
        assertFalse(row.isBoardCorrect());

        Board col = solved();
        int first = col.getValue(0, 0);
        // After swapping (0,0) and (0,1), row 0 and their box stay complete, but column 0 now
        // holds 2 twice, since row 3 also starts with 2.
        col.setValue(0, 0, col.getValue(0, 1));
        col.setValue(0, 1, first);
        assertFalse(col.isBoardCorrect());
    }
}
