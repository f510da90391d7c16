package com.aldera.notessafe.sudoku.model;

import java.util.ArrayList;

/**
 * A 9x9 grid in which 0 marks an empty cell. The first index is the row and the second is the
 * column, as OyunActivity fills and reads it; the 3x3 groups are checked there.
 */
public class Board {

    private int[][] gameCells;

    public Board(){
        gameCells = new int[9][9];
    }

    public void setValue(int row, int column, int value){
        gameCells[row][column] = value;
    }

    /**
     * This returns the live array, so writes through it change the board.
     */
    public int[][] getGameCells() {
        return gameCells;
    }

    /**
     * Values are copied into the existing grid. A source smaller than 9x9 leaves the remaining
     * cells unchanged, while a larger one throws ArrayIndexOutOfBoundsException.
     */
    public void copyValues(int[][] values){
        for (int i = 0; i<values.length; i++){
            for (int j = 0; j<values[i].length; j++){
                this.gameCells[i][j] = values[i][j];
            }
        }
    }

    public boolean isBoardFull(){
        // This goes through to check if there is a 0 within the gameCells array.
        for (int i = 0; i< gameCells.length; i++) {
            for (int k = 0; k < gameCells[i].length; k++){
                if (gameCells[i][k] == 0)  {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Zero counts as a value here, so two blanks on one line also count as a repeat.
     */
    public boolean isBoardCorrect(){
        // Checks that no value repeats along either index of the gameCells array.

        ArrayList checkValues;
        // Checks the rows
        for (int i = 0; i < gameCells.length; i++) {
            checkValues = new ArrayList<Integer>();
            for (int k = 0; k < gameCells[i].length; k++) {
                int value = gameCells[i][k];
                if(checkValues.contains(value)) return false;
                checkValues.add(value);
            }
        }

        // Checks the columns
        for (int i = 0; i < gameCells.length; i++) {
            checkValues = new ArrayList<Integer>();
            for (int k = 0; k < gameCells[i].length; k++) {
                int value = gameCells[k][i];
                if (checkValues.contains(value)) return false;
                checkValues.add(value);
            }
        }
        return true;
    }

    public int getValue(int row, int column) {
        return gameCells[row][column];
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < gameCells.length; i++) {
            for(int j = 0; j < gameCells[i].length; j++){
                // Every line begins with a newline, so the output starts with "\n". Empty cells
                // print as "-".
                if(j == 0) builder.append("\n");
                int value = gameCells[i][j];
                if(value == 0) {
                    builder.append("-");
                } else {
                    builder.append(value);
                }
                if(j != gameCells[i].length - 1) builder.append(" ");
            }
        }

        return builder.toString();
    }
}
