/*
 * Maps cell values to display strings and back: getSymbol takes a zero-based index, so value v is
 * shown with index v - 1, and getValue scans the chosen table for an exact string match.
 */
package com.telnelin.sudoku.controller;

/**
 * The characters shown for the values 1 to 12 (index = value - 1). SaveFormat is the one-character
 * form of stored puzzles, where any other character, such as '0', is an empty cell.
 */
public enum Symbol {
    Default(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}),
    SaveFormat(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C"});

    private final String[] map;

    Symbol(String[] map) {
        this.map = map;
    }

    public static String getSymbol(Symbol symbol, int index) {
        return symbol.map[index];
    }

    /**
     * @return the index of c among the symbols, or -1 if it is none of them.
     */
    public static int getValue(Symbol symbol, String c) {
        // A linear scan, so getValue(SaveFormat, "A") returns 9, which stands for value 10.
        for (int i = 0; i < symbol.map.length; i++) {
            if (symbol.map[i].equals(c)) {
                return i;
            }
        }
        return -1;
    }
}
